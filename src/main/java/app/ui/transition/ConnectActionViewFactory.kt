/*
 * Builds the connect call-to-action scene for the premium not-contacted state and drives its
 * button animations under a shared animation lock. find inflates the layout, wires the button to
 * the state's connect action and keeps the binding. cancel later uses that binding, so find must
 * run first or the lateinit access throws. Each animation takes the lock first and releases it
 * only from a completion callback, and the scene's lock follows each release with a replay.
 */
package app.ui.transition

import android.content.Context
import android.graphics.drawable.Animatable2
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.inject.phonebook.runDelayed
import app.relationship.access.AnimationLock
import app.relationship.events.CancellableAnimation
import app.relationship.state.NotContactedPremiumState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.zalvara.android.utils.animation.setListener
import tb.CtaItemBinding
import x6.d_2

/**
 * Takes in animation lock and animation controller required & create view for ctv state.
 */
class ConnectActionViewFactory(
    animationLock: AnimationLock,
    animationController: RelationshipCtaScene.CtaAnimationController
) :
    BaseRelationshipView.SceneFinder<NotContactedPremiumState> , CancellableAnimation {

    private val animationLock: AnimationLock = animationLock
    lateinit var binding: CtaItemBinding
    private val animationController = animationController

    /**
     * Settles an interrupted animation by running it to the shown or the hidden end, chosen by
     * whether the controller asks for a replay.
     */
    override fun cancel() {
        if (animationController.isReplayRequested()) {
            binding.animateShow()
        } else {
            binding.animateHide()
        }
    }

    override fun find(
        context: Context,
        viewState: NotContactedPremiumState,
        sceneRoot: ViewGroup
    ): ViewDataBinding {
        // attachToRoot is false, so the returned view is not yet added to sceneRoot.
        CtaItemBinding.inflate(LayoutInflater.from(context), sceneRoot, false).also {
            it.connectButton.setOnClickListener {
                viewState.connect()
            }
        }.run {
            binding = this
            return binding
        }
    }

    /**
     * Shows the connected icon and starts its animated drawable, whose listener releases the lock
     * after a delay of 350. A drawable that is neither Animatable2Compat nor, on API 23 and above,
     * an Animatable2 is not started, and the lock stays held.
     */
    private fun startIconAnimation(binding: CtaItemBinding) {
        binding.connectedIcon.visibility = View.VISIBLE
        binding.connectedIcon.drawable.run {
            // A single Drawable instance is expected in both the cases.
            if (this is androidx.vectordrawable.graphics.drawable.Animatable2Compat) {
                setListener {
                    runDelayed(350) {
                        animationLock.release()
                    }
                }

                start()
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val compatApi23 = this as Animatable2
                compatApi23.setListener {
                    runDelayed(350) {
                        animationLock.release()
                    }
                }
                compatApi23.start()
            }

        }
    }

    /**
     * Takes the lock. When the button animation ends, it hides the button and runs the connecting
     * animation, then removes that animation after 350. The icon animation, which releases the
     * lock, follows only when a replay is requested.
     */
    fun CtaItemBinding.animateShow() {
        animationLock.lock()

        d_2
            .h(connectButton)
            .g()
            .b(connectingAnimation)
            .f()
            .x(50)
            .e(100)
            .n {
                connectButton.visibility = View.INVISIBLE
                connectingAnimation.startAnimation()
                runDelayed(350) {
                    connectingAnimation.visibility = View.GONE
                    if (animationController.isReplayRequested()) {
                        startIconAnimation(this) // start the icon animation once the button animation has run
                    }
                }
            }
            .w()
    }

    /**
     * Hides the icon at once and releases the lock when the button animation completes.
     */
    fun CtaItemBinding.animateHide() {
        animationLock.lock()
        connectedIcon.visibility = View.GONE
        d_2.h(connectButton).g().e(100).n {
            animationLock.release()
        }.w()
    }
}
