package app.relationship.binding

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.databinding.ViewDataBinding
import animation.startAnimation
import app.relationship.state.MemberAcceptedState
import app.relationship.state.MemberContactedPremiumState
import app.relationship.state.MemberContactedState
import com.skydoves.balloon.Balloon
import com.zalvara.android.utils.tool_tip.BalloonUtils
import databinding.LayoutWhatsappCtaBinding

/**
 * Tooltips of the relationship cards and the WhatsApp (PA) CTA scenes that carry them. The CTA
 * scenes bind the state as profile, view and CTA state of the WhatsApp CTA layout; whether the
 * WhatsApp button shows is the scene's flag, and enabled tips/callouts animate the scene in.
 */
object TooltipHelper {

    /**
     * Shows [topBalloon] above [view], or [bottomBalloon] below it when the view is too close to
     * the app bar, and dismisses it after a while (unchecking the view when it is a checkbox).
     */
    fun showTooltip(context: Context, view: View, topBalloon: Balloon, bottomBalloon: Balloon) {
        val y = BalloonUtils.getViewLocationCoordinates(view)[1]
        val nearTop = context is Activity && y <= BalloonUtils.getAppBarSizeAsPerDisplay(context)
        val balloon = if (nearTop) {
            bottomBalloon.showAlignBottom(view)
            bottomBalloon
        } else {
            topBalloon.showAlignTop(view)
            topBalloon
        }
        BalloonUtils.handleToolTipDismiss(context, balloon, view as? CheckBox)
    }

    /** [balloon] was just shown for [checkBox]: it is dismissed after a while and unchecks it. */
    fun showTooltip(context: Context, balloon: Balloon, checkBox: CheckBox) =
        BalloonUtils.handleToolTipDismiss(context, balloon, checkBox)

    fun attachTooltip(context: Context, balloon: Balloon, checkBox: CheckBox) =
        BalloonUtils.handleToolTipDismiss(context, balloon, checkBox)

    fun attachToCheckBox(context: Context, balloon: Balloon, checkBox: CheckBox) =
        BalloonUtils.handleToolTipDismiss(context, balloon, checkBox)

    fun showEntryForTooltip(context: Context, balloon: Balloon, checkBox: CheckBox) =
        BalloonUtils.handleToolTipDismiss(context, balloon, checkBox)

    /** WhatsApp CTA for a premium member's sent request; the button shows when [whatsappEnabled]. */
    fun bindWhatsappCta(
        context: Context, sceneRoot: ViewGroup, whatsappEnabled: Boolean, tipEnabled: Boolean,
        viewState: MemberContactedPremiumState
    ): ViewDataBinding = inflateCta(context, sceneRoot, whatsappEnabled, tipEnabled) {
        setProfileState(viewState)
        setViewState(viewState)
        setCtaState(viewState)
    }

    /** WhatsApp CTA for an accepted request; the button shows when [whatsappEnabled]. */
    fun bindWhatsappCta(
        context: Context, sceneRoot: ViewGroup, whatsappEnabled: Boolean, tipEnabled: Boolean,
        viewState: MemberAcceptedState
    ): ViewDataBinding = inflateCta(context, sceneRoot, whatsappEnabled, tipEnabled) {
        setProfileState(viewState)
        setViewState(viewState)
        setCtaState(viewState)
    }

    /** The CTA scene with the tip only, without the WhatsApp button. */
    fun bindTipCta(
        context: Context, sceneRoot: ViewGroup, tipEnabled: Boolean,
        viewState: MemberContactedPremiumState
    ): ViewDataBinding = inflateCta(context, sceneRoot, false, tipEnabled) {
        setProfileState(viewState)
        setViewState(viewState)
        setCtaState(viewState)
    }

    fun bindTipCta(
        context: Context, sceneRoot: ViewGroup, tipEnabled: Boolean,
        viewState: MemberAcceptedState
    ): ViewDataBinding = inflateCta(context, sceneRoot, false, tipEnabled) {
        setProfileState(viewState)
        setViewState(viewState)
        setCtaState(viewState)
    }

    /** The accepted-request CTA for access types other than free access. */
    fun bindCta(
        context: Context, sceneRoot: ViewGroup, whatsappEnabled: Boolean, tipEnabled: Boolean,
        viewState: MemberAcceptedState
    ): ViewDataBinding = inflateCta(context, sceneRoot, whatsappEnabled, tipEnabled) {
        setProfileState(viewState)
        setViewState(viewState)
        setCtaState(viewState)
    }

    /** The male PA CTA of a sent request; the PA banner (button) shows when [showPaBanner]. */
    fun inflatePaCtaScene(
        context: Context, sceneRoot: ViewGroup, showPaBanner: Boolean, enableCallouts: Boolean,
        viewState: MemberContactedState
    ): ViewDataBinding = inflateCta(context, sceneRoot, showPaBanner, enableCallouts) {
        setProfileState(viewState)
        setViewState(viewState)
        setCtaState(viewState)
    }

    /** The WhatsApp CTA of a sent request with free access; the button always shows. */
    fun inflateFreeAccessWhatsappCtaScene(
        context: Context, sceneRoot: ViewGroup, enableCallouts: Boolean,
        viewState: MemberContactedState
    ): ViewDataBinding = inflateCta(context, sceneRoot, true, enableCallouts) {
        setProfileState(viewState)
        setViewState(viewState)
        setCtaState(viewState)
    }

    /** The WhatsApp CTA of a sent request; the button shows unless the PA banner takes its place. */
    fun inflateWhatsappCtaScene(
        context: Context, sceneRoot: ViewGroup, showPaBanner: Boolean, enableCallouts: Boolean,
        viewState: MemberContactedState
    ): ViewDataBinding = inflateCta(context, sceneRoot, !showPaBanner, enableCallouts) {
        setProfileState(viewState)
        setViewState(viewState)
        setCtaState(viewState)
    }

    private inline fun inflateCta(
        context: Context,
        sceneRoot: ViewGroup,
        showsCta: Boolean,
        animate: Boolean,
        bind: LayoutWhatsappCtaBinding.() -> Unit
    ): ViewDataBinding {
        val binding = LayoutWhatsappCtaBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
        binding.bind()
        binding.setShowsCta(showsCta)
        if (animate) binding.startAnimation()
        return binding
    }
}
