package com.zalvara.android.utils.extensions

import android.animation.ObjectAnimator
import android.view.View

/**
 * An animator (not yet started) that fades the view in from transparent to opaque over
 * [duration] ms.
 */
fun View.applyFadeInAnimation(duration: Long): ObjectAnimator? =
    ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 1f).setDuration(duration)
