package transition

import android.view.Gravity
import androidx.transition.Scene
import androidx.transition.Slide
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet

/**
 * Moving forward from [from] to [to]: the view [fromId] of the page left slides out to the start
 * while the view [toId] of the page entered slides in from the end.
 */
fun TransitionManager.addTransition(from: Scene, to: Scene, fromId: Int, toId: Int) {
    setTransition(from, to, TransitionSet()
        .addTransition(Slide(Gravity.START).addTarget(fromId))
        .addTransition(Slide(Gravity.END).addTarget(toId)))
}
