package com.zalvara.android.utils.text

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ReplacementSpan

/**
 * An inline image drawn centred on the text line, with [padding] pixels on each side (e.g. an
 * icon inside a sentence).
 */
class CenteredImageSpan(
    private val drawable: Drawable,
    private val padding: Int = 0
) : ReplacementSpan() {

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val bounds = imageBounds(paint)
        fm?.let {
            val fontMetrics = paint.fontMetricsInt
            val textHeight = fontMetrics.descent - fontMetrics.ascent
            if (bounds.second > textHeight) {
                val extra = (bounds.second - textHeight) / 2
                it.ascent = fontMetrics.ascent - extra
                it.descent = fontMetrics.descent + extra
                it.top = it.ascent
                it.bottom = it.descent
            }
        }
        return bounds.first + 2 * padding
    }

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val (width, height) = imageBounds(paint)
        drawable.setBounds(0, 0, width, height)
        canvas.save()
        val transY = top + (bottom - top - height) / 2f
        canvas.translate(x + padding, transY)
        drawable.draw(canvas)
        canvas.restore()
    }

    /** Width and height: the drawable's own size, or the text height when it has none. */
    private fun imageBounds(paint: Paint): Pair<Int, Int> {
        val fontMetrics = paint.fontMetricsInt
        val lineHeight = fontMetrics.descent - fontMetrics.ascent
        val height = drawable.intrinsicHeight.takeIf { it > 0 } ?: lineHeight
        val width = drawable.intrinsicWidth.takeIf { it > 0 } ?: height
        return width to height
    }
}
