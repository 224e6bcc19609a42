package scenetransition

import androidx.transition.ChangeBounds
import androidx.transition.Scene
import androidx.transition.TransitionManager

/** Moves the scene root [fromViewId] of [from] to [toViewId] of [to] when going from one scene to the other. */
fun TransitionManager.addSceneTransition(from: Scene, to: Scene, fromViewId: Int, toViewId: Int) {
    setTransition(from, to, ChangeBounds().addTarget(fromViewId).addTarget(toViewId))
}
