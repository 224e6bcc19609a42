/*
 * Does the same connect flow as the plain connect-now factory, but for a premium member not yet
 * contacted. find inflates and stores a ConnectNowBinding and wires the button. A tap records
 * connectRequested and calls connect() on the state. A later animateConnect call then locks
 * animLock, morphs the button into the tick and releases the lock when the animation ends. The
 * flag is set only from find's listener, so binding is assigned before it is read.
 */
package app.relationship.events

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import androidx.databinding.ViewDataBinding
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.telishaadi.android.R
import app.premium.carousel.PremiumButtonAnimator
import app.relationship.state.NotContactedPremiumState
import databinding.ConnectNowBinding

class ConnectNowViewFactory(val animLock: AnimationLock) : BaseRelationshipView.SceneFinder<NotContactedPremiumState>, CancellableAnimation
{
    // Set when the user taps connect; the morph animation only runs after that.
    var connectRequested = false
    // Overwritten by each find, and animateConnect always works on the latest inflation.
    lateinit var binding : ConnectNowBinding

    private fun onConnectClicked(factory: ConnectNowViewFactory, viewState: NotContactedPremiumState, view: View)
    {
        factory.connectRequested = true
        viewState.connect()
    }

    override fun animateConnect()
    {
        if (connectRequested)
        {
            // Taken before start(), so isLocked() reports true for the whole animation, until
            // onAnimationEnd releases it.
            animLock.lock()
            val button = binding.button
            val tick = binding.animatedTick

            PremiumButtonAnimator(button, tick).apply {
                listener = (object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {}
                    override fun onAnimationRepeat(animation: Animation?) {}
                    override fun onAnimationEnd(animation: Animation?) {
                        animLock.release()
                    }
                })
                start()
            }
        }
    }

    override fun find(context: Context, viewState:  NotContactedPremiumState, sceneRoot: ViewGroup): ViewDataBinding {
        binding = ConnectNowBinding
            .inflate(LayoutInflater.from(context), sceneRoot, false)

        binding.setHeader(context.getString(R.string.connect_now))
        binding.button.setOnClickListener { onConnectClicked(this,viewState, it) }

        return binding
    }
}
