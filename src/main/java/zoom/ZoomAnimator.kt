/*
 * Installs itself as the target's touch listener. A ScaleGestureDetector drives the scale between
 * 1 and 4, while a GestureDetector reports single taps when no pinch is under way. startZoom saves
 * and raises the view's elevation and may hide the system bars; endZoom scales back and restores
 * them, either at once or when a 250 ms animation ends. resetPending marks that animation, so a
 * pinch starting before it ends cancels it and keeps the values saved first. Every touch is
 * consumed, so the view's own touch and click handling does not run.
 */
package zoom

import android.animation.TimeInterpolator
import android.app.Activity
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.animation.DecelerateInterpolator

/**
 * Pinch-to-zoom on an image view in place: while two fingers pinch, the view scales (and comes to
 * the front); on release it goes back to its size, animated if asked. Views are set up with
 * [Builder] and released with [unregister].
 */
class ZoomAnimator private constructor(
    private val activity: Activity,
    private val target: View,
    private val immersive: Boolean,
    private val animate: Boolean,
    private val interpolator: TimeInterpolator,
    private val tapListener: ((View) -> Unit)?,
    private val zoomListener: ZoomAnimatorListener?
) : View.OnTouchListener {

    /**
     * True from the pinch's start until the finger lifts or the gesture is cancelled.
     */
    private var zooming = false
    private var savedElevation = 0f
    private var savedSystemUi = 0
    /**
     * Set while the animated return runs and its end action has not yet restored elevation and
     * system UI.
     */
    private var resetPending = false

    private val scaleDetector = ScaleGestureDetector(activity, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            startZoom()
            return true
        }

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // The factor multiplies the current scale, then is clamped: at 3.5 a factor of 1.5
            // gives 5.25, which stays at 4, and pinching in never goes below 1.
            val scale = (target.scaleX * detector.scaleFactor).coerceIn(1f, MAX_SCALE)
            target.scaleX = scale
            target.scaleY = scale
            return true
        }
    })

    private val tapDetector = GestureDetector(activity, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            tapListener?.invoke(target)
            // The tap counts as handled only when a listener is set.
            return tapListener != null
        }
    })

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        // Taps are not looked for during a pinch, so lifting the fingers does not read as a tap.
        if (!zooming) tapDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (zooming) endZoom()
        }
        // While pinching, or once a second finger is down, the parent is asked not to take the
        // gesture, e.g. a scrolling list would otherwise scroll instead.
        if (zooming || event.pointerCount > 1) view.parent?.requestDisallowInterceptTouchEvent(true)
        return true
    }

    @Suppress("DEPRECATION")
    private fun startZoom() {
        if (zooming) return
        zooming = true
        // A cancelled return animation never runs its end action, so this reports the earlier zoom
        // ended here. The elevation and system UI saved on the first zoom are kept, because the
        // current ones are still the zoomed values.
        val resuming = resetPending
        if (resuming) {
            target.animate().cancel()
            resetPending = false
            zoomListener?.onZoomEnded(target)
        } else {
            savedElevation = target.elevation
        }
        target.elevation = savedElevation + ZOOM_ELEVATION
        if (immersive) {
            val decor = activity.window.decorView
            if (!resuming) savedSystemUi = decor.systemUiVisibility
            decor.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }
        zoomListener?.onZoomStarted(target)
    }

    @Suppress("DEPRECATION")
    private fun endZoom() {
        zooming = false
        val restore = {
            resetPending = false
            target.elevation = savedElevation
            if (immersive) activity.window.decorView.systemUiVisibility = savedSystemUi
            zoomListener?.onZoomEnded(target)
        }
        // With animation, restore runs from the end action; otherwise the scale resets and restore
        // runs at once.
        if (animate) {
            resetPending = true
            target.animate().scaleX(1f).scaleY(1f).setInterpolator(interpolator)
                .setDuration(RESET_DURATION_MS).withEndAction { restore() }.start()
        } else {
            target.scaleX = 1f
            target.scaleY = 1f
            restore()
        }
    }

    /** Sets up zooming of one view. */
    class Builder(private val activity: Activity) {
        private var target: View? = null
        /**
         * By default the system bars are hidden and the return is animated with a decelerating
         * curve.
         */
        private var immersive = true
        private var animate = true
        private var interpolator: TimeInterpolator = DecelerateInterpolator()
        private var tapListener: ((View) -> Unit)? = null
        private var zoomListener: ZoomAnimatorListener? = null

        fun target(view: View) = apply { target = view }

        /** Hides the system bars while zooming. */
        fun enableImmersiveMode(enable: Boolean) = apply { immersive = enable }

        /** Animates the return to normal size. */
        fun animateZooming(animate: Boolean) = apply { this.animate = animate }

        fun interpolator(interpolator: TimeInterpolator) = apply { this.interpolator = interpolator }

        /** Called on a single tap on the view, which zooming would otherwise swallow. */
        fun tapListener(listener: (View) -> Unit) = apply { tapListener = listener }

        fun zoomListener(listener: ZoomAnimatorListener) = apply { zoomListener = listener }

        /** Starts zooming the target; a view registered again replaces its previous setup. */
        fun register() {
            // Fails with IllegalStateException when no target was given.
            val view = checkNotNull(target) { "ZoomAnimator needs a target view" }
            // A new instance replaces any earlier touch listener on the view, including another
            // ZoomAnimator.
            view.setOnTouchListener(ZoomAnimator(activity, view, immersive, animate, interpolator, tapListener, zoomListener))
        }
    }

    companion object {
        private const val MAX_SCALE = 4f
        private const val ZOOM_ELEVATION = 24f
        private const val RESET_DURATION_MS = 250L

        /** Stops zooming [view] and puts it back to its size. */
        @JvmStatic
        fun unregister(view: View) {
            // The scale is reset directly, without animation.
            view.setOnTouchListener(null)
            view.scaleX = 1f
            view.scaleY = 1f
        }
    }
}
