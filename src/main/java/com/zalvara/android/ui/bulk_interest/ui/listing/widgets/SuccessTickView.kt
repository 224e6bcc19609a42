/*
 * An image view whose drawable draws a tick and can reveal it from left to right. The drawable's
 * progress starts at 1, so the tick shows whole until start() is called. start() runs a
 * ValueAnimator from 0 to 1 over DURATION. Each frame stores the animated value in progress and
 * redraws. The registered Animatable2Compat callbacks are told when the animation starts and when
 * it ends.
 */
package com.zalvara.android.ui.bulk_interest.ui.listing.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.animation.doOnEnd
import androidx.vectordrawable.graphics.drawable.Animatable2Compat

/**
 * The tick that draws itself once a connect went through (the sheet's and the cards' success
 * icon): its drawable is animated and tells its callbacks when it has finished.
 */
class SuccessTickView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    init {
        setImageDrawable(TickDrawable())
    }

    /** A green tick drawn from nothing to whole over [DURATION] ms. */
    class TickDrawable : Drawable(), Animatable2Compat {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0xFF2E7D32.toInt()
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
        }
        private val callbacks = mutableListOf<Animatable2Compat.AnimationCallback>()
        private var progress = 1f
        private var animator: ValueAnimator? = null

        override fun draw(canvas: Canvas) {
            val w = bounds.width().toFloat()
            val h = bounds.height().toFloat()
            // Sizes scale with the bounds. At the intrinsic 48 by 48, the stroke is 6 wide and the
            // path runs through (9.6, 26.4), (20.16, 36) and (38.4, 14.4).
            paint.strokeWidth = w / 8
            val path = Path().apply {
                moveTo(bounds.left + w * 0.2f, bounds.top + h * 0.55f)
                lineTo(bounds.left + w * 0.42f, bounds.top + h * 0.75f)
                lineTo(bounds.left + w * 0.8f, bounds.top + h * 0.3f)
            }
            canvas.save()
            // The clip hides everything right of left + width × progress, so at progress 0.5 on
            // bounds 48 wide only the first 24 pixels of the tick show; save and restore keep the
            // clip from reaching the rest of the canvas.
            canvas.clipRect(bounds.left.toFloat(), bounds.top.toFloat(), bounds.left + w * progress, bounds.bottom.toFloat())
            canvas.drawPath(path, paint)
            canvas.restore()
        }

        override fun start() {
            // A second start() while the animator runs is ignored instead of restarting from 0.
            if (isRunning) return
            animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION).apply {
                addUpdateListener { progress = it.animatedValue as Float; invalidateSelf() }
                // The callbacks are copied before iterating so that one may unregister itself from
                // inside its own callback. ValueAnimator also ends after cancel(), so stop()
                // reaches onAnimationEnd as well.
                doOnEnd { callbacks.toList().forEach { it.onAnimationEnd(this@TickDrawable) } }
                callbacks.toList().forEach { it.onAnimationStart(this@TickDrawable) }
                start()
            }
        }

        override fun stop() {
            animator?.cancel()
        }

        override fun isRunning(): Boolean = animator?.isRunning == true

        override fun registerAnimationCallback(callback: Animatable2Compat.AnimationCallback) {
            callbacks += callback
        }

        override fun unregisterAnimationCallback(callback: Animatable2Compat.AnimationCallback): Boolean = callbacks.remove(callback)

        override fun clearAnimationCallbacks() = callbacks.clear()

        override fun setAlpha(alpha: Int) {
            paint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            paint.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

        /**
         * This size is what a wrap_content image view falls back on: 48 pixels square.
         */
        override fun getIntrinsicWidth(): Int = 48

        override fun getIntrinsicHeight(): Int = 48
    }

    private companion object {
        const val DURATION = 400L
    }
}
