/*
 * Chooses and inflates the data-binding layout for a contacted member's relationship scene from
 * the state's access type, remind flags and membership tag, together with the experiment bucket
 * and the PA_FLOW config flag. find is the only entry point. It builds the reminder top and bottom
 * balloons first, then walks nested when-chains where the first matching branch wins, so the order
 * of the branches decides the layout. Tooltip layouts wire their anchor click to a private handler
 * that passes the context, both balloons and the tapped view to TooltipHelper.showTooltip. Every
 * layout is inflated against sceneRoot without attaching to it.
 */
package app.relationship.binding

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import config.AppSettings
import config.ConfigFlag
import config.ConfigKeys
import com.zalvara.android.model.relationship.GlobalMembership
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.ui.relationship.AccessType
import com.zalvara.android.ui.relationship.views.BaseRelationshipView.SceneFinder
import com.zalvara.android.ui.relationship.views.MembershipTextMapper
import com.zalvara.android.utils.tool_tip.BalloonUtils
import com.skydoves.balloon.Balloon
import app.relationship.state.MemberContactedState
import foc.FocUseCase
import databinding.LayoutBasicBinding
import databinding.LayoutFreeAccessAltBinding
import databinding.LayoutFreeAccessBinding
import databinding.LayoutMemberBinding
import databinding.LayoutReminderBinding
import databinding.LayoutTooltipAltBinding
import databinding.LayoutTooltipBinding
import databinding.LayoutVipBinding

/**
 * A [SceneFinder] implementation that inflates/returns appropriate instance of [ViewDataBinding]
 * based on the state type and the current viewing context of relationship view.
 */
internal class AccessTypeBinderFactory(
    val showPaBanner: Boolean,
    private val whatsappCtaExperiment: ExperimentBucket,
    private val enableCallouts: Boolean,
    focUseCase: FocUseCase,
    private val allowGalraVo: AppSettings,
) : SceneFinder<MemberContactedState> {

    /**
     * Click handler for the anchor in LayoutTooltipBinding, which is used for VIP states with an
     * active reminder outside free access.
     */
    private fun onTopTipClick(context: Context, balloonTop: Balloon, balloonBottom: Balloon, view: View) {
        TooltipHelper.showTooltip(context, view, balloonTop, balloonBottom)
    }

    /**
     * Click handler for the anchor in the free-access LayoutReminderBinding.
     */
    private fun onReminderTipClick(context: Context, balloonTop: Balloon, balloonBottom: Balloon, view: View) {
        TooltipHelper.showTooltip(context, view, balloonTop, balloonBottom)
    }

    /**
     * Click handler for the anchor in LayoutTooltipAltBinding, which is used for non-VIP states
     * with an active reminder outside free access.
     */
    private fun onBottomTipClick(context: Context, balloonTop: Balloon, balloonBottom: Balloon, view: View) {
        TooltipHelper.showTooltip(context, view, balloonTop, balloonBottom)
    }

    /**
     * Both balloons are built on every call, before a branch is chosen, so any tooltip listener
     * set below captures this one pair. Example: a non-free type in bucket B with a VIP tag,
     * canRemind false and isRemindActive true skips the bucket-B branch, canRemind and the non-VIP
     * branch, and ends at LayoutTooltipBinding.
     */
    override fun find(context: Context, viewState: MemberContactedState, sceneRoot: ViewGroup): ViewDataBinding {
        val membershipTextMapper = MembershipTextMapper(context)
        val balloonTop = BalloonUtils.getCustomBalloonForReminderTop(context)
        val balloonBottom = BalloonUtils.getCustomBalloonForReminderBottom(context)
        return when (viewState.type) {
            AccessType.FREE_ACCESS -> when {
                // canRemind is checked first, so a free-access state that can remind gets
                // LayoutFreeAccessBinding even when it is VIP or has an active reminder.
                viewState.canRemind -> {
                    LayoutFreeAccessBinding
                        .inflate(LayoutInflater.from(context), sceneRoot, false)
                        .also { binding -> binding.setViewState(viewState) }
                }
                viewState.membershipTag == GlobalMembership.vip -> {
                    LayoutVipBinding.inflate(LayoutInflater.from(context), sceneRoot, false).apply {
                        setViewState(viewState)
                        setChatState(viewState)
                        setCallState(viewState)
                        setActionState(viewState)
                        // Passes the binding's primary state, read after the four setters above,
                        // on as its secondary state.
                        setSecondaryState(getPrimaryState())
                        if (enableCallouts) {
                            CacheSupport.showCallouts(this)
                        }
                    }
                }
                // Reached only for free-access states that cannot remind and are not VIP.
                viewState.isRemindActive -> {
                    LayoutReminderBinding.inflate(LayoutInflater.from(context), sceneRoot, false).apply {
                        setViewState(viewState)
                        tooltipAnchor.setOnClickListener { v ->
                            onReminderTipClick(context, balloonTop, balloonBottom, v)
                        }
                    }
                }
                // Inside free access, bucket B is checked after the remind and VIP branches, so it
                // applies only to the states those branches let through.
                whatsappCtaExperiment == ExperimentBucket.B -> {
                    if (allowGalraVo.getFlag(ConfigKeys.PA_FLOW) == ConfigFlag.MALE) {
                        TooltipHelper.inflatePaCtaScene(context, sceneRoot, showPaBanner, enableCallouts, viewState)
                    } else {
                        // This free-access variant does not receive showPaBanner.
                        TooltipHelper.inflateFreeAccessWhatsappCtaScene(context, sceneRoot, enableCallouts, viewState)
                    }
                }
                else -> {
                    // Fallback for free access. The this@ label makes setPaBannerVisible read the
                    // factory's showPaBanner, not a same-named member of the binding receiver.
                    LayoutFreeAccessAltBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
                        .apply {
                            setViewState(viewState)
                            setPaBannerVisible(this@AccessTypeBinderFactory.showPaBanner)
                        }
                }
            }
            else -> {
                when {
                    // Outside free access, bucket B is checked before canRemind, so a non-VIP
                    // state in bucket B gets a CTA scene even if it can remind. VIP states skip
                    // this branch.
                    whatsappCtaExperiment == ExperimentBucket.B && viewState.membershipTag != GlobalMembership.vip -> {
                        if (allowGalraVo.getFlag(ConfigKeys.PA_FLOW) == ConfigFlag.MALE) {
                            TooltipHelper.inflatePaCtaScene(context, sceneRoot, showPaBanner, enableCallouts, viewState)
                        } else {
                            TooltipHelper.inflateWhatsappCtaScene(context, sceneRoot, showPaBanner, enableCallouts, viewState)
                        }
                    }
                    // Reached by VIP states, and by non-VIP states outside bucket B.
                    viewState.canRemind -> {
                        LayoutMemberBinding
                            .inflate(LayoutInflater.from(context), sceneRoot, false)
                            .also { binding -> binding.setViewState(viewState) }
                    }
                    // For non-VIP states that cannot remind, the layout depends only on whether a
                    // reminder is active: basic without one, tooltip-alt with one.
                    viewState.membershipTag != GlobalMembership.vip -> when {
                        !viewState.isRemindActive -> {
                            LayoutBasicBinding
                                .inflate(LayoutInflater.from(context), sceneRoot, false)
                                .also { binding -> binding.setViewState(viewState) }
                        }
                        else -> {
                            LayoutTooltipAltBinding.inflate(LayoutInflater.from(context), sceneRoot, false).apply {
                                setViewState(viewState)
                                tooltipAnchor.setOnClickListener { v ->
                                    onBottomTipClick(context, balloonTop, balloonBottom, v)
                                }
                            }
                        }
                    }
                    // Only VIP states get this far. They get the same VIP layout as the
                    // free-access VIP branch when no reminder is active.
                    !viewState.isRemindActive -> {
                        LayoutVipBinding.inflate(LayoutInflater.from(context), sceneRoot, false).apply {
                            setViewState(viewState)
                            setChatState(viewState)
                            setCallState(viewState)
                            setActionState(viewState)
                            setSecondaryState(getPrimaryState())
                            if (enableCallouts) {
                                CacheSupport.showCallouts(this)
                            }
                        }
                    }
                    else -> {
                        LayoutTooltipBinding.inflate(LayoutInflater.from(context), sceneRoot, false).apply {
                            setViewState(viewState)
                            tooltipAnchor.setOnClickListener { v ->
                                onTopTipClick(context, balloonTop, balloonBottom, v)
                            }
                        }
                    }
                }
            }
        }
    }

}
