/*
 * Swaps a container's contents to the invitation-sent layout with a fade, then fades out the
 * invitation icon and notifies the caller. showInvitationSent builds a Scene on swappableView and
 * sets an enter action that animates the icon. It then runs TransitionManager.go with a transition
 * set that carries the caller's callback through the withEndAction extension.
 */
package com.zalvara.android.ui.relationship.views

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.transition.Fade
import androidx.transition.Scene
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.telishaadi.android.R

class InvitationSentScene (
    private val context: Context,
    private val swappableView: ViewGroup
) : BaseSceneTransition() {

    fun showInvitationSent(afterAnimation: () -> Unit) {
        // getSceneForLayout caches scenes per root and layout, so repeated calls reuse the same
        // Scene for swappableView.
        val scene = Scene.getSceneForLayout(swappableView, R.layout.layout_invitation_sent, context)

        val fadeAnimation = Fade(Fade.IN).apply { duration = 500 }
        val transitionSet = TransitionSet().addTransition(fadeAnimation).setOrdering(TransitionSet.ORDERING_SEQUENTIAL)

        /**
         * Fade out the invitation icon after a few seconds
         */
        scene.setEnterAction {
            // The icon waits 2000 ms and then fades to transparent over 1000 ms, so it is gone
            // about 3 s after the scene is entered.
            scene.sceneRoot.findViewById<ImageView>(R.id.img_action_invitation).animate()
                .apply {
                    startDelay = 2000
                    duration = 1000
                }.alpha(0f)
        }

        // afterAnimation fires when the 500 ms fade ends, well before the icon fade starts at 2000
        // ms.
        TransitionManager.go(scene, transitionSet.withEndAction(afterAnimation))
    }


    /**
     * Calls lamda only from onTransitionEnd and ignores cancel, pause, start and resume; it
     * returns the same transition so calls can be chained.
     */
    fun Transition.withEndAction(lamda: () -> Unit): Transition {
        val listener = object : Transition.TransitionListener {
            override fun onTransitionEnd(transition: Transition) {
                lamda()
            }

            override fun onTransitionCancel(transition: Transition) {
            }

            override fun onTransitionPause(transition: Transition) {
            }

            override fun onTransitionStart(transition: Transition) {
            }

            override fun onTransitionResume(transition: Transition) {
            }
        }
        addListener(listener)
        return this
    }

}
