package app.relationship.binding

import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding

/**
 * Click feedback and attention animations of relationship cards.
 */
object BindingClickHelper {

    /**
     * Makes the card's clickable views answer a tap with a short press bounce. Views without a
     * click listener are left alone.
     */
    fun setupClicks(binding: ViewDataBinding) {
        forEachView(binding.root) { view ->
            if (view.hasOnClickListeners()) {
                view.setOnTouchListener { v, event ->
                    when (event.actionMasked) {
                        android.view.MotionEvent.ACTION_DOWN ->
                            v.animate().scaleX(0.95f).scaleY(0.95f).setDuration(80L).start()
                        android.view.MotionEvent.ACTION_UP, android.view.MotionEvent.ACTION_CANCEL ->
                            v.animate().scaleX(1f).scaleY(1f).setDuration(80L).start()
                    }
                    false
                }
            }
        }
    }

    /**
     * Draws attention to the card: a gentle pulse of its root (grow 4% and back, twice).
     */
    fun startAnimation(binding: ViewDataBinding) {
        val root = binding.root
        fun pulse(times: Int) {
            if (times == 0) return
            root.animate().scaleX(1.04f).scaleY(1.04f).setDuration(250L).withEndAction {
                root.animate().scaleX(1f).scaleY(1f).setDuration(250L).withEndAction { pulse(times - 1) }.start()
            }.start()
        }
        pulse(2)
    }

    /** Shows a card that has just changed state: its root fades in. */
    fun animateStateChange(binding: ViewDataBinding) {
        binding.root.alpha = 0f
        binding.root.animate().alpha(1f).setDuration(300L).start()
    }

        private fun forEachView(view: View, action: (View) -> Unit) {
        action(view)
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) forEachView(view.getChildAt(i), action)
        }
    }
}
