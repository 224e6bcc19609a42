/*
 * Builds the connect-now scene for a member not yet contacted, then plays the button-to-tick
 * animation once the user asks to connect. find inflates and keeps the binding and wires the tap.
 * The tap sets connectRequested and calls connect() on the state. animateConnect, reached through
 * CancellableAnimation, does nothing until that flag is set, and it holds animLock from the
 * animation's start to its end. Because only the listener installed by find sets the flag, the
 * lateinit binding is always assigned before animateConnect touches it.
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
import app.relationship.state.NotContactedState
import databinding.ConnectNowBinding

class ConnectNowButtonFactory(val animLock : AnimationLock) : BaseRelationshipView.SceneFinder<NotContactedState>, CancellableAnimation
{
    // Set when the user taps connect; the morph animation only runs after that.
    var connectRequested = false
    // Replaced on every find call, so animateConnect animates the button of the most recent
    // binding.
    lateinit var binding : ConnectNowBinding

    private fun onConnectClicked(factory: ConnectNowButtonFactory, viewState : NotContactedState, view: View)
    {
        factory.connectRequested = true
        viewState.connect()
    }

    override fun animateConnect()
    {
        if (connectRequested)
        {
            // The lock is released only in onAnimationEnd, so it stays held if the animation never
            // reports its end.
            animLock.lock()
            val button = binding.button
            val tick = binding.animatedTick

            PremiumButtonAnimator(button, tick).apply {
                listener = (object : Animation.AnimationListener
                {
                    override fun onAnimationStart(animation: Animation?) {}
                    override fun onAnimationRepeat(animation: Animation?) {}
                    override fun onAnimationEnd(animation: Animation?)
                    {
                        animLock.release()
                    }
                })

                start()
            }
        }
    }

    override fun find(context: Context, viewState : NotContactedState, sceneRoot: ViewGroup): ViewDataBinding {
        binding = ConnectNowBinding
            .inflate(LayoutInflater.from(context), sceneRoot, false)

        binding.setHeader(context.getString(R.string.connect_now))
        // The lambda captures this factory and the current viewState, so a tap acts on the state
        // the scene was built for.
        binding.button.setOnClickListener { onConnectClicked(this, viewState, it) }

        return binding
    }
}
