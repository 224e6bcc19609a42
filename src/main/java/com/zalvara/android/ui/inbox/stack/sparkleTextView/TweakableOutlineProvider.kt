package com.zalvara.android.ui.inbox.stack.sparkleTextView

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * A rounded-rectangle outline (shadow shape) with its corner radius, opacity, horizontal scale
 * and vertical shift adjustable, e.g. to let a tab's shadow spread wider than the tab.
 */
class TweakableOutlineProvider(
    private val cornerRadius: Float,
    private val alpha: Float,
    private val scaleX: Float,
    private val yShift: Int
) : ViewOutlineProvider() {

    override fun getOutline(view: View, outline: Outline) {
        val width = view.width
        val extra = ((width * scaleX) - width).toInt() / 2
        outline.setRoundRect(-extra, yShift, width + extra, view.height + yShift, cornerRadius)
        outline.alpha = alpha
    }
}
