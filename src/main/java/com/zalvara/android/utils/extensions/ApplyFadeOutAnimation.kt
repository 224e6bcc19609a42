package com.zalvara.android.utils.extensions

import android.animation.ObjectAnimator
import android.view.View

/**
 * An animator (not yet started) that fades the view out to transparent over [duration] ms after
 * waiting [startDelay] ms.
 */
fun View.applyFadeOutAnimation(duration: Long, startDelay: Long = 0L): ObjectAnimator? =
    ObjectAnimator.ofFloat(this, View.ALPHA, alpha, 0f).apply {
        this.duration = duration
        this.startDelay = startDelay
    }
