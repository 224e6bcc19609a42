/*
 * Morphs a button into a tick and reports start and end through an optional animation listener,
 * which always receives a null Animation.
 */
package app.relationship.access

import android.view.animation.Animation
import com.zalvara.android.ui.relationship.connect.MorphButtonToTickViewDR

class ButtonTickAnimator(private val morphButton: MorphButtonToTickViewDR) {
    var animationListener: Animation.AnimationListener? = null

    fun startAnimation() {
        runMorphAnimation()
    }

    private fun runMorphAnimation() {
        animationListener?.onAnimationStart(null)
        morphButton.prepareMorph()
        // The trailing lambda reports the end.
        morphButton.morphToTick({}) {
           animationListener?.onAnimationEnd(null)
        }
    }

}
