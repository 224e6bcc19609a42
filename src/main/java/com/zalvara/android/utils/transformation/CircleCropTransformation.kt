package com.zalvara.android.utils.transformation

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.squareup.picasso.Transformation

/**
 * Picasso transformation that crops the center square of an image and rounds it with corner
 * [radius] px (a radius of half the side or more gives a circle), leaving a transparent [margin] px
 * around it.
 */
class CircleCropTransformation @JvmOverloads constructor(
    private val radius: Int,
    private val margin: Int = 0
) : Transformation {

    override fun transform(source: Bitmap): Bitmap {
        val size = minOf(source.width, source.height)
        val x = (source.width - size) / 2
        val y = (source.height - size) / 2
        val square = Bitmap.createBitmap(source, x, y, size, size)
        if (square != source) source.recycle()

        val output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            shader = BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        val bounds = RectF(margin.toFloat(), margin.toFloat(), (size - margin).toFloat(), (size - margin).toFloat())
        val corner = radius.toFloat().coerceAtMost(bounds.width() / 2)
        Canvas(output).drawRoundRect(bounds, corner, corner, paint)
        square.recycle()
        return output
    }

    override fun key(): String = "circle_crop(radius=$radius, margin=$margin)"
}
