/*
 * Runs a morph-to-tick on the wrapped button and reports its start and end to an optional
 * AnimationListener, with null as the Animation.
 */
package app.relationship.access

import android.view.animation.Animation
import com.zalvara.android.ui.relationship.connect.MorphButtonToTickViewFreeAccessDR

class ButtonAnimator(
        private val button: MorphButtonToTickViewFreeAccessDR
) {
    var animationListener: Animation.AnimationListener? = null

    private fun startMorphAnimation() {
        animationListener?.onAnimationStart(null)
        button.prepareMorph()
        // The end is reported from the lambda passed to morphToTick, so it comes whenever the
        // button calls that lambda.
        button.morphToTick(EmptyAnimationAction) {
            animationListener?.onAnimationEnd(null)
        }
    }

    fun animate() {
        startMorphAnimation()
    }
}
