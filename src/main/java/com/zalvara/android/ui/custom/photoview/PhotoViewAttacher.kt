package com.zalvara.android.ui.custom.photoview

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Matrix
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.ImageView
import com.zalvara.android.ui.custom.ZoomImageViewPager

/**
 * Adds pinch zoom to a photo inside a [ZoomImageViewPager]: the photo scales between 1x and
 * [MAX_SCALE], and the pager stops turning pages while the photo is zoomed in.
 */
class PhotoViewAttacher(
    private val imageView: ImageView?,
    private val viewPager: ZoomImageViewPager?,
    activity: Activity?
) {
    private val matrix = Matrix()
    private var scale = 1f

    private val detector = activity?.let { host ->
        ScaleGestureDetector(host, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                val newScale = (scale * detector.scaleFactor).coerceIn(1f, MAX_SCALE)
                val factor = newScale / scale
                scale = newScale
                if (scale <= 1f) {
                    update()
                    return true
                }
                matrix.postScale(factor, factor, detector.focusX, detector.focusY)
                apply()
                return true
            }
        })
    }

    init {
        attach()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun attach() {
        val view = imageView ?: return
        view.scaleType = ImageView.ScaleType.MATRIX
        view.setOnTouchListener { _, event: MotionEvent ->
            detector?.onTouchEvent(event)
            true
        }
    }

    /** Resets the zoom, e.g. after a new photo was loaded into the view. */
    fun update() {
        scale = 1f
        matrix.reset()
        imageView?.drawable?.let { drawable ->
            val view = imageView
            val fit = minOf(view.width.toFloat() / drawable.intrinsicWidth, view.height.toFloat() / drawable.intrinsicHeight)
            if (fit.isFinite() && fit > 0f) {
                matrix.setScale(fit, fit)
                matrix.postTranslate((view.width - drawable.intrinsicWidth * fit) / 2f, (view.height - drawable.intrinsicHeight * fit) / 2f)
            }
        }
        apply()
    }

    private fun apply() {
        imageView?.imageMatrix = matrix
        viewPager?.isPagingEnabled = scale <= 1f
    }

    private companion object {
        const val MAX_SCALE = 3f
    }
}
