package com.zalvara.android.utils.animation

import android.graphics.drawable.Animatable2
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.vectordrawable.graphics.drawable.Animatable2Compat

/**
 * Runs [onEnd] once the animated drawable finishes, then stops listening.
 */
fun Animatable2Compat.setListener(onEnd: () -> Unit) {
    registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
        override fun onAnimationEnd(drawable: Drawable?) {
            unregisterAnimationCallback(this)
            onEnd()
        }
    })
}

/**
 * Runs [onEnd] once the animated drawable finishes, then stops listening.
 */
@RequiresApi(Build.VERSION_CODES.M)
fun Animatable2.setListener(onEnd: () -> Unit) {
    registerAnimationCallback(object : Animatable2.AnimationCallback() {
        override fun onAnimationEnd(drawable: Drawable?) {
            unregisterAnimationCallback(this)
            onEnd()
        }
    })
}
