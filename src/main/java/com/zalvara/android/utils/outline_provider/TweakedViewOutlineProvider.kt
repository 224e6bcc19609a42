package com.zalvara.android.utils.outline_provider

import android.content.res.Resources
import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * A rounded outline smaller than the view ([scaleX], [scaleY] of its size, moved down by [yShift]
 * dp), so the elevation's shadow shows below the view; [radius] is the corners' radius in dp.
 */
class TweakedViewOutlineProvider(
    private val resources: Resources,
    private val scaleX: Float,
    private val scaleY: Float,
    private val yShift: Int,
    private val radius: Int
) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        val density = resources.displayMetrics.density
        val width = (view.width * scaleX).toInt()
        val height = (view.height * scaleY).toInt()
        val left = (view.width - width) / 2
        val top = (view.height - height) / 2 + (yShift * density).toInt()
        outline.setRoundRect(left, top, left + width, top + height, radius * density)
    }
}
