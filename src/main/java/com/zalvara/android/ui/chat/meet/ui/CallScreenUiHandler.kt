/*
 * Animates the call screen's motion layout between its constraint sets: from the outgoing-call set
 * to callBegin, from callBegin to the visible controls, and then between visible and hidden
 * controls. Each function names a start and end set, sets a duration in milliseconds and runs to
 * the end. The first two functions use fixed start sets, so they only animate as expected in that
 * order.
 */
package com.zalvara.android.ui.chat.meet.ui

import com.telishaadi.android.R
import databinding.CallScreenFragmentBinding

fun transitionToCallScreen(callScene: SceneBinding<CallScreenFragmentBinding>) {
    callScene.binding.callLayout.run {
        setTransition(
            R.id.outgoingcall,
            R.id.callBegin
        )
        setTransitionDuration(300)
        transitionToEnd()
    }
}

fun showCallUI(outgoingCallScreen: SceneBinding<CallScreenFragmentBinding>) {
    outgoingCallScreen.binding.callLayout.run {
        setTransition(
            R.id.callBegin,
            R.id.visibleUI
        )
        setTransitionDuration(600)
        transitionToEnd()
    }
}

fun toggleCallUiVisibility(
    callScene: SceneBinding<CallScreenFragmentBinding>,
    visible: Boolean,
    remoteMuted: Boolean
) {
    callScene.binding.callLayout.run {
        // Without a current state, start from the opposite of the target visibility
        val start = when {
            currentState != -1 -> currentState
            visible -> R.id.invisibleUI
            else -> R.id.visibleUI
        }
        when{
            visible -> setTransition(
                start,
                R.id.visibleUI
            )
            // Hiding picks one of two sets: visible=false with remoteMuted=true ends on
            // invisibleUI_remote_muted, visible=false with remoteMuted=false ends on invisibleUI,
            // and visible=true ignores remoteMuted.
            visible.not() and remoteMuted -> setTransition(
                start,
                R.id.invisibleUI_remote_muted
            )
            else -> setTransition(
                start,
                R.id.invisibleUI
            )
        }
        setTransitionDuration(400)
        transitionToEnd()
    }
}
