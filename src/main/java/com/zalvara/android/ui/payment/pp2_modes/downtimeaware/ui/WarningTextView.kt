/*
 * Draws text inside a rounded, filled box with a vertical stroke along its left edge. Outside the
 * layout editor the view starts hidden and only appears through setWarningText, which animates the
 * parent with a delayed transition. The rounded path and the fill bounds are rebuilt in
 * onSizeChanged and stay null until the first size pass, so before layout both draw methods skip
 * clipping and the fill.
 */
package com.zalvara.android.ui.payment.pp2_modes.downtimeaware.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.telishaadi.android.R

internal class WarningTextView(context: Context, attributeSet: AttributeSet?) : AppCompatTextView(context, attributeSet) {

    private var path: Path? = null
    private var bounds: Rect? = null
    /**
     * Kotlin lazy accepts any () -> T, so these factory objects act as initializers and each paint
     * is built on first use during drawing.
     */
    private val backgroundPaint: Paint by lazy(BackgroundPaintFactory(context))
    private val borderPaint: Paint by lazy(BorderPaintFactory(context))
    val transition: TransitionSet by lazy(TransitionFactory)

    /**
     * Defaults to 2dp in pixels, e.g. 6px at density 3. It is read when the path is rebuilt and
     * when the border paint is first built, so later changes reach the path only on the next size
     * change and never reach a border paint that already exists.
     */
    var cornerRadius = 2f.toPixels(context)

    init {
        if (!isInEditMode) {
            visibility = View.GONE
        }

        setTextColor(ContextCompat.getColor(context, R.color.grey_18))
    }

    override fun dispatchDraw(canvas: Canvas?) {
        // Clip children to the rounded outline
        if (canvas != null) path?.let(canvas::clipPath)

        super.dispatchDraw(canvas)
    }

    override fun onDraw(canvas: Canvas?) {
        if (canvas != null) {
            // Order matters: clip, fill the background, let super draw the text over it, then draw
            // the border on top. The stroke is centred on x = 0, so about half its width falls
            // outside the view and is clipped away.
            path?.let(canvas::clipPath)
            bounds?.let { rect -> canvas.drawRect(rect, backgroundPaint) }
            super.onDraw(canvas)

            // Border line along the left edge
            canvas.drawLine(
                    0f,
                    0f,
                    0f,
                    measuredHeight.toFloat(),
                    borderPaint
            )
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        path = Path()
        bounds = Rect(0, 0, w, h)
        path?.addRoundRect(RectF(0f, 0f, w.toFloat(), h.toFloat()), cornerRadius, cornerRadius, Path.Direction.CW)
    }

    fun setWarningText(text: String?) {
        setText(text)
        setVisibilityWithTransition(View.VISIBLE)
    }

    /**
     * beginDelayedTransition has to run before the visibility change so the parent's resulting
     * layout change is animated; without a ViewGroup parent, for example when detached, the change
     * is applied at once.
     */
    private fun setVisibilityWithTransition(visibility: Int) {
        if (hasViewGroupParent()) TransitionManager.beginDelayedTransition(parent as ViewGroup, transition)
        setVisibility(visibility)
    }

    private fun hasViewGroupParent() = parent is ViewGroup

    /**
     * Inner so it can read cornerRadius: the stroke width is 2dp plus the radius, e.g. 4dp with
     * the default radius, which is 8px at density 2.
     */
    private inner class BorderPaintFactory(private val context: Context) : () -> Paint {
        override fun invoke(): Paint {
            return Paint().apply {
                style = Paint.Style.STROKE
                strokeWidth = 2f.toPixels(context) + cornerRadius
                color = ContextCompat.getColor(context, R.color.red_15)
                strokeCap = Paint.Cap.ROUND
            }
        }
    }

    private companion object {

        fun Float.toPixels(context: Context) = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                this,
                context.resources.displayMetrics
        )
    }
}
