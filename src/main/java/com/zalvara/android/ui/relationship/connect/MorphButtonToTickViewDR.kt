package com.zalvara.android.ui.relationship.connect

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/**
 * The connect button of the profile page that shrinks into a round tick once tapped. Call
 * [prepareMorph] before [morphToTick].
 */
open class MorphButtonToTickViewDR @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.buttonStyle
) : AppCompatButton(context, attrs, defStyleAttr) {

    private var startWidth = 0

    /** Remembers the button's width and stops taps while it morphs. */
    fun prepareMorph() {
        startWidth = width
        isClickable = false
    }

    /**
     * Shrinks the button to a square of its height, replaces the label by a tick, then calls
     * [onEnd]; [onStart] runs when the shrinking starts.
     */
    fun morphToTick(onStart: () -> Unit, onEnd: () -> Unit) {
        val from = if (startWidth > 0) startWidth else width
        val to = height.coerceAtLeast(1)
        ValueAnimator.ofInt(from, to).apply {
            duration = 300L
            addUpdateListener {
                layoutParams = layoutParams.apply { width = it.animatedValue as Int }
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    text = ""
                    onStart()
                }

                override fun onAnimationEnd(animation: Animator) {
                    text = "\u2713"
                    onEnd()
                }
            })
            start()
        }
    }
}
