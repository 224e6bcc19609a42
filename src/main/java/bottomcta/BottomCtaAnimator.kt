package bottomcta

import android.view.View

/**
 * Slides the bottom call-to-action bar of the profile page in and out.
 */
object BottomCtaAnimator {

    private const val DURATION = 300L

    /** Shows the bar at once. */
    @JvmStatic
    fun showCta(view: View) {
        view.animate().cancel()
        view.translationY = 0f
        view.visibility = View.VISIBLE
    }

    /** Slides the bar down out of sight. */
    @JvmStatic
    fun hideCta(view: View) {
        view.animate().translationY(view.height.toFloat()).setDuration(DURATION)
            .withEndAction { view.visibility = View.GONE }.start()
    }

    /** Slides the bar back up. */
    @JvmStatic
    fun revealCta(view: View) {
        view.visibility = View.VISIBLE
        if (view.translationY == 0f) view.translationY = view.height.toFloat()
        view.animate().translationY(0f).setDuration(DURATION).start()
    }

    /** Shows the bar with a short bounce, for the gamification counter. */
    @JvmStatic
    fun showCounterCta(view: View) {
        revealCta(view)
        view.animate().scaleX(1.05f).scaleY(1.05f).setDuration(DURATION / 2)
            .withEndAction { view.animate().scaleX(1f).scaleY(1f).setDuration(DURATION / 2).start() }.start()
    }

    /** Shows the bar fully, once the gamification is complete. */
    @JvmStatic
    fun showCompleteBar(view: View) {
        showCta(view)
        view.alpha = 0f
        view.animate().alpha(1f).setDuration(DURATION).start()
    }
}
