/*
 * Plays a staged success animation on a CircularProgressButton and a tick image. start() reports
 * onAnimationStart and runs progress from 1 to 100. The button then turns green and the tick shows
 * and plays its frames, after which the tick fades out, the button greys and reverts, and
 * onAnimationEnd is reported. The stages pass control to each other through delayed Handler posts
 * of 300, 600 and 700 ms, so they only run in this order.
 */
package app.premium.carousel

import android.animation.ValueAnimator
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.transition.Fade
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.zalvara.android.ui.custom.morphButton.CircularProgressButton
import com.telishaadi.android.R
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

class PremiumButtonAnimator(
    private val button: CircularProgressButton,
    private val tick: ImageView
) {
    /**
     * Receives onAnimationStart when start() runs and onAnimationEnd after the button reverts;
     * both calls pass a null Animation.
     */
    var listener: Animation.AnimationListener? = null

    private fun startTickAnimation() {
        // Handler() binds to the calling thread's looper, so start() must be called on a thread
        // that has one, normally the main thread.
        Handler().postDelayed({
            playTick()
        }, 300)
    }

    private fun playTick() {
        // A null tick background turns the frame animation into a no-op, but the transition is
        // still scheduled; a non-null background that is not an AnimationDrawable throws here.
        val frameAnimation = tick.background as AnimationDrawable?
        frameAnimation?.isOneShot = true
        frameAnimation?.start()
        scheduleTransition()
    }

    private fun scheduleTransition() {
        Handler().postDelayed({
            runTransition()
        }, 600)
    }

    private fun runTransition() {
        // createTransition(0) sets a zero duration, and the next line overrides it to 300 ms.
        val transitions = createTransition(0)
        transitions.duration = 300

        transitions.addListener(object : Transition.TransitionListener {
            override fun onTransitionPause(transition: Transition) {

            }

            override fun onTransitionResume(transition: Transition) {

            }

            override fun onTransitionCancel(transition: Transition) {
                // A cancelled fade still reverts the button, so the listener still receives
                // onAnimationEnd.
                button.revertAnimation { notifyEnd() }
            }

            override fun onTransitionStart(transition: Transition) {

            }

            override fun onTransitionEnd(transition: Transition) {

            }

        })

        // Starting the transition from the button's root view makes the tick visibility change
        // below fade out instead of vanishing.
        TransitionManager.beginDelayedTransition(button.rootView as ViewGroup, transitions)

        tick.visibility = View.INVISIBLE

        setButtonBackground(button, R.drawable.bg_premium_carousal_grey)
        Handler().postDelayed({
            revertButton()
        }, 700)
    }

    private fun revertButton() {
        button.revertAnimation { notifyEnd() }
    }

    private fun notifyEnd() {
        listener?.onAnimationEnd(null)
    }

    private fun showCompletion() {
        tick.visibility = View.VISIBLE
        startTickAnimation()
    }

    private fun setButtonBackground(
        button: CircularProgressButton,
        drawableRes: Int
    ) {
        // The third drawable of the button's state list is a layer list whose outer layer gets replaced
        val drawableContainer = button.background as StateListDrawable
        val currentState = drawableContainer.constantState as DrawableContainer.DrawableContainerState
        val drawableSet = currentState.children
        val layerDrawable = drawableSet[2] as LayerDrawable
        // Replaces the layer whose id is item_drawable_outer. This throws if the background is not
        // a StateListDrawable or the third child is not a LayerDrawable.
        layerDrawable.setDrawableByLayerId(
            R.id.item_drawable_outer,
            button.context.resources.getDrawable(
                drawableRes
            )
        )
    }

    private fun createTransition(at: Long): TransitionSet {
        val fade = Fade()
        val set = TransitionSet()
        set.addTransition(fade)
        set.setDuration(at).interpolator = FastOutSlowInInterpolator()

        return set
    }

    private fun startProgress() {
        listener?.onAnimationStart(null)
        val sdkVersion: Int = Build.VERSION.SDK_INT
        // Only above API level 19 does the button get the progress animation; older versions are
        // given the finished green look at once and go straight to the tick.
        if (sdkVersion > 19) {
            button.startAnimation()
            setButtonBackground(button, R.drawable.bg_premium_carousal_grey)
            // Animates from 1 to 100 over 900 ms; each frame goes to updateProgress, which ends
            // the stage when the value reaches 100.
            val valueAnimator = ValueAnimator.ofInt(1, 100)
            valueAnimator.duration = 900
            valueAnimator.repeatMode = ValueAnimator.REVERSE
            valueAnimator.interpolator = DecelerateInterpolator()
            valueAnimator.addUpdateListener { animation -> updateProgress(animation) }
            valueAnimator.start()
        } else {
            button.text = ""
            button.setCompoundDrawables(null, null, null, null)
            setButtonBackground(button, R.drawable.bg_premium_carousal_green)
            showCompletion()
        }
    }

    private fun updateProgress(animation: ValueAnimator) {
        val value: Int = animation.animatedValue as Int
        button.setProgress(value)
        if (value == 100) {
            setButtonBackground(button, R.drawable.bg_premium_carousal_green)
            showCompletion()
        }
    }

    fun start() {
        startProgress()
    }
}
