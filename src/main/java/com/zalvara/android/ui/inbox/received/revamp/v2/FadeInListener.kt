package com.zalvara.android.ui.inbox.received.revamp.v2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * Listener of the card's message fade-in: runs [onEnd] once the fade has finished, and not
 * when it is cancelled (a detached card cancels its fades).
 */
class FadeInListener(private val onEnd: () -> Unit) : AnimatorListenerAdapter() {
    private var cancelled = false

    override fun onAnimationCancel(animation: Animator) {
        cancelled = true
    }

    override fun onAnimationEnd(animation: Animator) {
        if (!cancelled) onEnd()
    }
}
