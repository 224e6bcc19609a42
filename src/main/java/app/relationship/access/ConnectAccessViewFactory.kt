/*
 * Picks and inflates the data-binding layout for a profile that has not been contacted yet,
 * choosing by VIP status, the ignored flag and access type. Only the pre-connect layout keeps
 * state: find stores that binding and the view state, and its connect button and label set
 * connectPending before calling connect(). startAnimation then uses that stored pair to lock the
 * optional lock and play the pre-connect animation. The free-access checkbox on that layout opens
 * a tooltip balloon placed above or below the box.
 */
package app.relationship.access

import android.app.Activity
import app.relationship.access.ConnectBindingHelper.showFreeAccessDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import app.relationship.events.CancellableAnimation
import app.relationship.state.NotContactedState
import com.zalvara.android.ui.relationship.AccessType
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.zalvara.android.utils.tool_tip.BalloonUtils
import com.skydoves.balloon.Balloon
import com.telishaadi.android.R
import bindings.ConnectFreeAccessBinding
import bindings.ConnectRequestBinding
import databinding.PreConnectBinding
import databinding.RecentlyJoinedBinding

/**
 * female picks the her/him tooltip wording; connectionLock may be null, in which case the
 * animation still runs but nothing is locked.
 */
class ConnectAccessViewFactory(
    private val female: Boolean,
    private val connectionLock: AnimationLock?,
) : BaseRelationshipView.SceneFinder<NotContactedState>,
    CancellableAnimation {

    /**
     * Set only by the pre-connect click listeners and never cleared here, so every later
     * startAnimation call replays the animation.
     */
    var connectPending = false

    /**
     * Assigned only in the pre-connect branch of find, the same branch that installs the listeners
     * setting connectPending.
     */
    lateinit var animatorBinding: PreConnectBinding

    lateinit var viewState: NotContactedState

    /**
     * The connectPending guard keeps the lateinit fields from being read before find has assigned
     * them.
     */
    override fun startAnimation() {
        if (connectPending) {
            connectionLock?.lock()
            animatorBinding.startPreConnectAnimation(
                viewState,
                connectionLock)
        }
    }

    private fun setTooltipMessage(context: Context, balloon: Balloon) {
        val tooltip = balloon.getContentView().findViewById<TextView>(R.id.tooltip_txt)
        // The same wording goes into both balloons, so only female decides the text.
        tooltip.text = when {
            female -> context.getString(R.string.You_can_Contact_her_for_free_after_sending_a_Connect)
            else -> context.getString(R.string.You_can_Contact_him_for_free_after_sending_a_Connect)
        }
    }

    private fun showTooltipAt(
        context: Context,
        balloon: Balloon,
        balloonBottom: Balloon,
        view: View,
    ) {
        // Both balloons get their text first because which one is shown is decided only after the
        // view position is read.
        setTooltipMessage(context, balloon)
        setTooltipMessage(context, balloonBottom)
        val y = BalloonUtils.getViewLocationCoordinates(view)
        // Views close to the app bar get the balloon below them
        when {
            // The second coordinate is compared with the app bar size; the context must be an
            // Activity or the cast throws ClassCastException.
            y[1] <= BalloonUtils.getAppBarSizeAsPerDisplay(context as Activity) -> {
                balloonBottom.showAlignBottom(view)
                // The cast holds because this method is only wired to freeAccessCheckBox.
                showFreeAccessDialog(context, balloonBottom, view as CheckBox)
            }
            else -> {
                balloon.showAlignTop(view)
                showFreeAccessDialog(context, balloon, view as CheckBox)
            }
        }
    }

    override fun find(
        context: Context,
        viewState: NotContactedState,
        sceneRoot: ViewGroup,
    ): ViewDataBinding {
        // Branch order matters: VIP wins over access type, so a VIP recently joined profile never
        // gets the recently joined layout. Example: VIP and ignored gives the free-access layout,
        // VIP and not ignored gives the connect request, non-VIP ignored falls to the last branch.
        return when {

            viewState.isVIP -> {
                if (viewState.isIgnored) {
                    ConnectFreeAccessBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
                        .also {
                            it.setViewState(viewState)
                        }
                } else {
                    ConnectRequestBinding.inflate(LayoutInflater.from(context), sceneRoot, false).also {
                        it.setViewState(viewState)
                    }
                }
            }

            viewState.accessType == AccessType.RECENTLY_JOINED && viewState.isIgnored.not() -> {
                RecentlyJoinedBinding.inflate(LayoutInflater.from(context), sceneRoot, false).also {
                    it.setViewState(viewState)
                }
            }
            viewState.isIgnored.not() -> {
                // Kept for startAnimation, which replays the animation with this state.
                this.viewState = viewState
                val customBalloon =
                    BalloonUtils.getCustomBalloonForFreeAccessTop(context)
                val customBalloonBottom =
                    BalloonUtils.getCustomBalloonForFreeAccessBottom(context)
                animatorBinding = PreConnectBinding.inflate(LayoutInflater.from(context),
                    sceneRoot,
                    false).also {
                    it.setViewState(viewState)
                    // Always false here, because this branch runs only when isIgnored is false.
                    it.setIsIgnored(viewState.isIgnored)
                    it.setIsFreeAccess(viewState.accessType == AccessType.FREE_ACCESS)
                }
                // Button and label share the same action so either tap arms the animation.
                animatorBinding.connectButton.setOnClickListener {
                    connectPending = true
                    viewState.connect()
                }
                animatorBinding.connectLabel.setOnClickListener {
                    connectPending = true
                    viewState.connect()
                }
                // Both balloons are created once per find call and reused by every tap on the
                // checkbox.
                animatorBinding.freeAccessCheckBox.setOnClickListener { view ->
                    showTooltipAt(context, customBalloon, customBalloonBottom, view)
                }
                animatorBinding

            }
            else -> {
                ConnectFreeAccessBinding.inflate(LayoutInflater.from(context), sceneRoot, false).also {
                    it.setViewState(viewState)
                }
            }
        }
    }


}
