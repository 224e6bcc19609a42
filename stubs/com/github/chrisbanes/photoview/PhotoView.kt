/*
 * Stand-in for com.github.chrisbanes.photoview.PhotoView (the PhotoView library, which no registry
 * here serves): an ImageView that shows its drawable fitted to the view and lets the user zoom it
 * (pinch, or a double tap at a point) and pan it while zoomed. The app only inflates it
 * (image_detail_fragment) and uses it as an ImageView, so those are the members kept.
 */
package com.github.chrisbanes.photoview

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.ImageView

open class PhotoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    /** Fits the drawable into the view (centred, aspect kept). */
    private val baseMatrix = Matrix()

    /** The user's zoom and pan on top of [baseMatrix]. */
    private val suppMatrix = Matrix()
    private val drawMatrix = Matrix()
    private val rect = RectF()
    private val values = FloatArray(9)

    // Set once this class's fields exist: ImageView's constructor may already set a drawable.
    private var ready = false

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val target = (scale() * detector.scaleFactor).coerceIn(MIN_SCALE, MAX_SCALE)
            val factor = target / scale()
            suppMatrix.postScale(factor, factor, detector.focusX, detector.focusY)
            applyMatrix()
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onDoubleTap(e: MotionEvent): Boolean {
            // Zoomed out: zoom in on the tapped point; zoomed in: back to the fitted image.
            val target = if (scale() < MID_SCALE - 0.01f) MID_SCALE else MIN_SCALE
            val factor = target / scale()
            suppMatrix.postScale(factor, factor, e.x, e.y)
            applyMatrix()
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (scale() <= MIN_SCALE) return false
            suppMatrix.postTranslate(-distanceX, -distanceY)
            applyMatrix()
            return true
        }
    })

    init {
        super.setScaleType(ScaleType.MATRIX)
        ready = true
        resetMatrix()
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        if (ready) resetMatrix()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (ready) resetMatrix()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (drawable == null) return super.onTouchEvent(event)
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        // While zoomed in, a drag pans the photo rather than turning the pager page around it.
        parent?.requestDisallowInterceptTouchEvent(scale() > MIN_SCALE || scaleDetector.isInProgress)
        if (event.actionMasked == MotionEvent.ACTION_UP) performClick()
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    private fun scale(): Float {
        suppMatrix.getValues(values)
        return values[Matrix.MSCALE_X]
    }

    /** Fits the current drawable into the view and drops any zoom. */
    private fun resetMatrix() {
        suppMatrix.reset()
        baseMatrix.reset()
        val d = drawable
        val vw = (width - paddingLeft - paddingRight).toFloat()
        val vh = (height - paddingTop - paddingBottom).toFloat()
        if (d != null && d.intrinsicWidth > 0 && d.intrinsicHeight > 0 && vw > 0f && vh > 0f) {
            val fit = minOf(vw / d.intrinsicWidth, vh / d.intrinsicHeight)
            baseMatrix.setScale(fit, fit)
            baseMatrix.postTranslate((vw - d.intrinsicWidth * fit) / 2f, (vh - d.intrinsicHeight * fit) / 2f)
        }
        applyMatrix()
    }

    /** Keeps the zoomed image over the view (no empty margin where it can fill) and shows it. */
    private fun applyMatrix() {
        val d = drawable
        if (d != null && d.intrinsicWidth > 0 && d.intrinsicHeight > 0) {
            drawMatrix.set(baseMatrix)
            drawMatrix.postConcat(suppMatrix)
            rect.set(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
            drawMatrix.mapRect(rect)
            val vw = (width - paddingLeft - paddingRight).toFloat()
            val vh = (height - paddingTop - paddingBottom).toFloat()
            val dx = when {
                rect.width() <= vw -> (vw - rect.width()) / 2f - rect.left
                rect.left > 0f -> -rect.left
                rect.right < vw -> vw - rect.right
                else -> 0f
            }
            val dy = when {
                rect.height() <= vh -> (vh - rect.height()) / 2f - rect.top
                rect.top > 0f -> -rect.top
                rect.bottom < vh -> vh - rect.bottom
                else -> 0f
            }
            suppMatrix.postTranslate(dx, dy)
        }
        drawMatrix.set(baseMatrix)
        drawMatrix.postConcat(suppMatrix)
        imageMatrix = drawMatrix
    }

    private companion object {
        const val MIN_SCALE = 1f
        const val MID_SCALE = 2.5f
        const val MAX_SCALE = 4f
    }
}
