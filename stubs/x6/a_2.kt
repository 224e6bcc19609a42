/*
 * Stand-in for ViewAnimator's AnimationBuilder (com.github.florent37:viewanimator, not served
 * here), under the obfuscated names the callers use. Property calls (`a` alpha, `s` scale, `u`
 * scaleY, `r` rotation, `A`/`B` translationX/Y, `f`/`g` fade in/out) add animators for this
 * builder's views; timing calls (`e` duration, `x` start delay, `k` interpolator, `p`/`q` repeat
 * count/mode, `m`/`n` start/stop listeners) set them on the step the builder belongs to; `b` adds
 * views to the same step, `y` starts the next step, `w` starts the chain. Called members only.
 */
package x6

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.view.View

class a_2 internal constructor(private val step: d_2, private val views: Array<out View>) {

    private val animators = mutableListOf<Animator>()
    private var nextValueWillBeDp = false

    internal fun createAnimators(): List<Animator> = animators

    private fun toPx(dp: Float): Float = dp * views[0].context.resources.displayMetrics.density

    private fun dpValues(values: FloatArray): FloatArray {
        if (!nextValueWillBeDp) return values
        nextValueWillBeDp = false
        return FloatArray(values.size) { toPx(values[it]) }
    }

    private fun property(name: String, vararg values: Float): a_2 {
        views.forEach { animators.add(ObjectAnimator.ofFloat(it, name, *values)) }
        return this
    }

    /** alpha */
    fun a(vararg alpha: Float): a_2 = property("alpha", *alpha)

    /** andAnimate: these views play in the same step. */
    fun b(vararg views: View): a_2 = step.addBuilder(views)

    /** dp: the next translation values are in dp. */
    fun d(): a_2 = apply { nextValueWillBeDp = true }

    /** duration of the step */
    fun e(duration: Long): a_2 = apply { step.duration = duration }

    /** fadeIn */
    fun f(): a_2 = a(0f, 0.25f, 0.5f, 0.75f, 1f)

    /** fadeOut */
    fun g(): a_2 = a(1f, 0.75f, 0.5f, 0.25f, 0f)

    /** interpolator of the step */
    fun k(interpolator: TimeInterpolator): a_2 = apply { step.interpolator = interpolator }

    /** onStart: runs when the step starts. */
    fun m(startListener: () -> Unit): a_2 = apply { step.startListener = startListener }

    /** onStop: runs when the step ends, before the next step starts. */
    fun n(stopListener: () -> Unit): a_2 = apply { step.stopListener = stopListener }

    /** repeatCount of the step's animators */
    fun p(repeatCount: Int): a_2 = apply { step.repeatCount = repeatCount }

    /** repeatMode of the step's animators (ValueAnimator.RESTART or REVERSE) */
    fun q(repeatMode: Int): a_2 = apply { step.repeatMode = repeatMode }

    /** rotation */
    fun r(vararg rotation: Float): a_2 = property("rotation", *rotation)

    /** scale (both axes) */
    fun s(vararg scale: Float): a_2 {
        property("scaleX", *scale)
        return property("scaleY", *scale)
    }

    /** scaleY */
    fun u(vararg scaleY: Float): a_2 = property("scaleY", *scaleY)

    /** start: starts the chain from its first step. */
    fun w(): d_2 = step.start()

    /** startDelay of the step */
    fun x(startDelay: Long): a_2 = apply { step.startDelay = startDelay }

    /** thenAnimate: these views play in a new step after this one ends. */
    fun y(vararg views: View): a_2 = step.thenAnimate(views)

    /** translationX */
    fun A(vararg x: Float): a_2 = property("translationX", *dpValues(x))

    /** translationY */
    fun B(vararg y: Float): a_2 = property("translationY", *dpValues(y))
}
