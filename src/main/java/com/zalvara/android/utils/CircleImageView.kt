/*
 * Shows the image clipped to a circle centred in the view, whose diameter is the view's shorter
 * side, then strokes an optional ring over that circle's edge; setting either border property
 * redraws the view.
 */
package com.zalvara.android.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view drawn as a circle (profile photos), with an optional ring of [borderWidth] pixels
 * in [borderColor] around it.
 */
open class CircleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val clipPath = Path()
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }

    var borderWidth: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    var borderColor: Int = Color.WHITE
        set(value) {
            field = value
            invalidate()
        }

    init {
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    private fun radius(): Float = minOf(width, height) / 2f

    override fun onDraw(canvas: Canvas) {
        val cx = width / 2f
        val cy = height / 2f
        clipPath.reset()
        clipPath.addCircle(cx, cy, radius(), Path.Direction.CW)
        // Saved and restored around the image so the clip covers only the image and not the ring
        // drawn after it.
        val save = canvas.save()
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        canvas.restoreToCount(save)
        if (borderWidth > 0f) {
            borderPaint.strokeWidth = borderWidth
            borderPaint.color = borderColor
            // Inset by half the stroke because a stroke is centred on its path: radius 60 with
            // width 4 draws at 58, so the ring spans 56 to 60 and stays inside the clip circle.
            canvas.drawCircle(cx, cy, radius() - borderWidth / 2f, borderPaint)
        }
    }
}
