/*
 * Stand-in for ViewAnimator (com.github.florent37:viewanimator, not served here), under the
 * obfuscated name the callers use: `d_2` is ViewAnimator, `d_2.h(views)` is
 * `ViewAnimator.animate(views)`. One d_2 is one step of a chain: the builders added to it (`h`, then
 * `a_2.b`) play together in one AnimatorSet with the step's duration, delay, interpolator and
 * repeat settings; `a_2.y` starts a new step that plays when this one ends. Called members only.
 */
package x6

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.view.View

class d_2 {

    private val builders = mutableListOf<a_2>()
    private var prev: d_2? = null
    private var next: d_2? = null
    private var animatorSet: AnimatorSet? = null

    internal var duration: Long = DEFAULT_DURATION
    internal var startDelay: Long = 0L
    internal var interpolator: TimeInterpolator? = null
    internal var repeatCount: Int = 0
    internal var repeatMode: Int = ValueAnimator.RESTART
    internal var startListener: (() -> Unit)? = null
    internal var stopListener: (() -> Unit)? = null

    /** Adds views animated together with this step's other views (ViewAnimator.addAnimationBuilder). */
    internal fun addBuilder(views: Array<out View>): a_2 = a_2(this, views).also { builders.add(it) }

    /** Starts a new step after this one ends (ViewAnimator.thenAnimate). */
    internal fun thenAnimate(views: Array<out View>): a_2 {
        val nextStep = d_2()
        nextStep.prev = this
        next = nextStep
        return nextStep.addBuilder(views)
    }

    private fun createAnimatorSet(): AnimatorSet {
        val animators = builders.flatMap { it.createAnimators() }
        animators.filterIsInstance<ValueAnimator>().forEach {
            it.repeatCount = repeatCount
            it.repeatMode = repeatMode
        }
        return AnimatorSet().apply {
            playTogether(animators)
            duration = this@d_2.duration
            startDelay = this@d_2.startDelay
            this@d_2.interpolator?.let { interpolator = it }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    startListener?.invoke()
                }

                override fun onAnimationEnd(animation: Animator) {
                    stopListener?.invoke()
                    next?.let {
                        it.prev = null
                        it.start()
                    }
                }
            })
        }
    }

    /** Starts the chain from its first step (ViewAnimator.start). */
    fun start(): d_2 {
        val first = prev
        if (first != null) {
            first.start()
        } else {
            animatorSet = createAnimatorSet().also { it.start() }
        }
        return this
    }

    companion object {
        private const val DEFAULT_DURATION = 3000L

        /** ViewAnimator.animate(views): the first step of a new chain. */
        @JvmStatic
        fun h(vararg views: View): a_2 = d_2().addBuilder(views)
    }
}
