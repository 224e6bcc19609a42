package animation

import android.view.animation.AccelerateDecelerateInterpolator
import androidx.databinding.ViewDataBinding

/**
 * Entrance animation of a freshly inflated scene: its root fades in while sliding up slightly.
 */
fun ViewDataBinding.startAnimation() {
    val view = root
    val shift = 12f * view.resources.displayMetrics.density
    view.alpha = 0f
    view.translationY = shift
    view.animate()
        .alpha(1f)
        .translationY(0f)
        .setDuration(300L)
        .setInterpolator(AccelerateDecelerateInterpolator())
        .start()
}
