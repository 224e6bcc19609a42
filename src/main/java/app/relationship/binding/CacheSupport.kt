package app.relationship.binding

import android.view.ViewGroup
import androidx.core.view.children
import databinding.LayoutVipBinding

/**
 * Callouts of the VIP contacted card: once every state is bound, the card's rows appear one after
 * another so the member notices the VIP actions.
 */
object CacheSupport {
    private const val CALLOUT_DURATION_MS = 250L
    private const val CALLOUT_STAGGER_MS = 120L

    fun showCallouts(binding: LayoutVipBinding) {
        val root = binding.root as? ViewGroup ?: return
        root.children.forEachIndexed { index, callout ->
            callout.alpha = 0f
            callout.animate()
                .alpha(1f)
                .setStartDelay(index * CALLOUT_STAGGER_MS)
                .setDuration(CALLOUT_DURATION_MS)
                .start()
        }
    }
}
