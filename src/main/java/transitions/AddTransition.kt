package transitions

import androidx.transition.Scene
import androidx.transition.TransitionManager
import scenetransition.addSceneTransition

/** The video call screen's form of [addSceneTransition]. */
fun TransitionManager.addTransition(from: Scene, to: Scene, fromViewId: Int, toViewId: Int) =
    addSceneTransition(from, to, fromViewId, toViewId)
