/*
 * Picks the layout for a NotContactedState, wires its send button and checkbox, and later plays a
 * button morph animation for a send tap. find() remembers the last NotContactedBinding and
 * NotContactedFreeAccessBinding it built. When their send button is tapped, it sets a flag and
 * then calls viewState.connect(). startPendingAnimation() animates each remembered binding whose
 * flag is set, holding animLock from lock() until the animation's onAnimationEnd. The free-access
 * checkbox shows one of two tooltip balloons, worded by isMale, and passes it with the checkbox to
 * showVerificationDialog.
 */
package app.relationship.access

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.CheckBox
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import app.relationship.events.CancellableAnimation
import app.relationship.state.NotContactedState
import com.zalvara.android.ui.relationship.AccessType
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.zalvara.android.utils.tool_tip.BalloonUtils
import com.zalvara.android.utils.tool_tip.BalloonUtils.Companion.getAppBarSizeAsPerDisplay
import com.zalvara.android.utils.tool_tip.BalloonUtils.Companion.getViewLocationCoordinates
import com.skydoves.balloon.Balloon
import com.telishaadi.android.R
import com.telishaadi.android.databinding.ConnectedBinding
import com.telishaadi.android.databinding.ConnectedFreeBinding
import databinding.NotContactedBinding
import com.telishaadi.android.databinding.NotContactedFreeAccessBinding

class ConnectStateBinder(private val isMale: Boolean,
                         val animLock: AnimationLock) :
    BaseRelationshipView.SceneFinder<NotContactedState>, CancellableAnimation {
    /**
     * Only the latest binding of each kind is kept, and a later find() replaces it.
     * startPendingAnimation() acts on whatever is stored, which can be both kinds once both have
     * been built.
     */
    private var layoutNotContacted: NotContactedBinding? = null
    private var layoutNotContactedFreeAccess: NotContactedFreeAccessBinding? = null
    /**
     * Private and only ever assigned true, in the send-button listeners below.
     * startPendingAnimation() reads these flags to decide what to animate.
     */
    private var notContactedClicked = false
    private var freeAccessClicked = false
    /**
     * Routing: VIP and ignored gives ConnectedBinding, while VIP and not ignored gives
     * ConnectedFreeBinding. For non-VIP states, FREE_ACCESS gives NotContactedFreeAccessBinding
     * whatever isIgnored is. Otherwise ignored gives ConnectedBinding and the rest get
     * NotContactedBinding. Only the two not-contacted layouts are remembered for animation.
     */
    override fun find(context: Context, viewState: NotContactedState,
                      sceneRoot: ViewGroup): ViewDataBinding =
        if (viewState.isVIP)
            if (viewState.isIgnored)
                ConnectedBinding.inflate(LayoutInflater.from(context), sceneRoot, false).also {
                    it.setViewState(viewState)
                }
            else
                ConnectedFreeBinding.inflate(LayoutInflater.from(context), sceneRoot, false).also {
                    it.setViewState(viewState)
                }
        else
            if (viewState.accessType == AccessType.FREE_ACCESS) {
                // Both balloons are made once per inflation, before the binding, and captured by
                // the checkbox listener, so repeated taps on that checkbox reuse them.
                val layoutTipToolFreeAccessTop = BalloonUtils.getCustomBalloonForFreeAccessTop(context)
                val layoutTipToolFreeAccessBottom = BalloonUtils.getCustomBalloonForFreeAccessBottom(context)
                NotContactedFreeAccessBinding.inflate(LayoutInflater.from(context), sceneRoot, false).also {
                    it.setViewState(viewState)
                    layoutNotContactedFreeAccess = it
                    layoutNotContactedFreeAccess?.btnSendMessage?.setOnClickListener {
                        freeAccessClicked = true
                        viewState.connect()
                    }
                    layoutNotContactedFreeAccess?.checkboxFreeAccess?.setOnClickListener { view ->
                        showTooltips(context, layoutTipToolFreeAccessTop, layoutTipToolFreeAccessBottom, view)
                    }
                }
            } else
                if (viewState.isIgnored)
                    ConnectedBinding.inflate(LayoutInflater.from(context), sceneRoot, false).also {
                        it.setViewState(viewState)
                    }
                else {
                    NotContactedBinding.inflate(LayoutInflater.from(context), sceneRoot, false).also {
                        it.setViewState(viewState)
                        layoutNotContacted = it
                        layoutNotContacted?.btnSendMessage?.setOnClickListener {
                            notContactedClicked = true
                            viewState.connect()
                        }
                    }
                }

    /**
     * Each remembered binding is animated only if its own flag is set, so a tap on one layout's
     * button never animates the other layout's button.
     */
    override fun startPendingAnimation() {
        layoutNotContacted
            ?.let { animateConnect(notContactedClicked, it) }
        layoutNotContactedFreeAccess
            ?.let { animateFreeAccessConnect(freeAccessClicked, it) }
    }

    private fun animateFreeAccessConnect(animate: Boolean,
                             layoutNotContactedFreeAccess: NotContactedFreeAccessBinding) {
        // animLock.lock() comes before the animator is built, and release() happens only in
        // onAnimationEnd, so the lock spans the whole morph. The start and repeat callbacks do
        // nothing.
        if (animate) {
            animLock.lock()
            val morphAnimation = ButtonAnimator(layoutNotContactedFreeAccess.btnSendMessage)
            morphAnimation.animationListener = (
                object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation?) {
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        animLock.release()
                    }

                    override fun onAnimationStart(animation: Animation?) {
                    }

                })
            morphAnimation.animate()
        }
    }

    /**
     * Same locking as the free-access version, but this uses ButtonTickAnimator, started through
     * startAnimation(), instead of ButtonAnimator.animate().
     */
    private fun animateConnect(animate: Boolean, layoutNotContacted: NotContactedBinding) {
        if (animate) {
            animLock.lock()
            val morphAnimation = ButtonTickAnimator(layoutNotContacted.btnSendMessage)
            morphAnimation.animationListener = (
                object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation?) {
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        animLock.release()
                    }

                    override fun onAnimationStart(animation: Animation?) {
                    }

                })
            morphAnimation.startAnimation()
        }
    }

    /**
     * Preconditions: context must be an Activity and view a CheckBox, or the casts throw. Both
     * balloons get their text first. A view whose second coordinate is at most the app bar size
     * then gets the alternate balloon below it, and any other view gets the main balloon above it.
     * Only the balloon shown is passed to showVerificationDialog.
     */
    private fun showTooltips(context: Context, toolTipForConnect: Balloon, toolTipForConnectAlt: Balloon,
                     view: View) {
        setTooltipText(context, toolTipForConnect)
        setTooltipText(context, toolTipForConnectAlt)
        if (getViewLocationCoordinates(view)[1] <=
            getAppBarSizeAsPerDisplay(context as Activity)
        ) {
            toolTipForConnectAlt.showAlignBottom(view)
            showVerificationDialog(context, toolTipForConnectAlt,
                view as CheckBox)
        } else {
            toolTipForConnect.showAlignTop(view)
            showVerificationDialog(context, toolTipForConnect, view as CheckBox)

        }
    }

    /**
     * The wording follows the constructor's isMale flag, not the view state's accessType.
     */
    private fun setTooltipText(context: Context, balloon: Balloon) {
        balloon.getContentView().findViewById<TextView>(R.id.tooltip_txt).text =
            if (isMale)
                context.getString(R.string.You_can_Contact_her_for_free_after_sending_a_Connect)
            else context.getString(R.string.You_can_Contact_him_for_free_after_sending_a_Connect)
    }
}
