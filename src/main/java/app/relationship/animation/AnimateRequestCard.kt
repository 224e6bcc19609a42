package app.relationship.animation

import android.view.animation.OvershootInterpolator
import androidx.databinding.ViewDataBinding

/**
 * Entrance of the request card: it grows from 90% to full size with a slight overshoot while
 * fading in.
 */
fun animateRequestCard(binding: ViewDataBinding) {
    val card = binding.root
    card.alpha = 0f
    card.scaleX = 0.9f
    card.scaleY = 0.9f
    card.animate()
        .alpha(1f)
        .scaleX(1f)
        .scaleY(1f)
        .setDuration(350L)
        .setInterpolator(OvershootInterpolator(1.5f))
        .start()
}
