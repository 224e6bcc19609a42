package app.relationship.scenes

import androidx.databinding.ViewDataBinding

private const val FADE_IN_DURATION_MS = 300L

/**
 * Fades the scene's root in from transparent, for scenes that follow an action taken on the card.
 */
internal fun fadeInRoot(binding: ViewDataBinding) {
    binding.root.alpha = 0f
    binding.root.animate().alpha(1f).setDuration(FADE_IN_DURATION_MS).start()
}
