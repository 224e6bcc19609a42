/*
 * Picks and inflates the reminder binding for a MemberContactedPremiumState, using a when
 * expression in which the first matching condition wins. Tooltip balloons are created up front.
 * The reminder buttons' listeners hand them, with the clicked view, to
 * ConnectBindingHelper.showTooltips. In experiment bucket B a non-VIP state is routed to
 * ConnectBindingHelper, which builds the request or connect binding depending on the MalePaKey
 * setting. All other states fall through canRemind, VIP membership and isRemindActive.
 */
package app.relationship.access

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.MemberContactedPremiumState
import com.zalvara.android.model.relationship.GlobalMembership
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.zalvara.android.utils.tool_tip.BalloonUtils
import com.skydoves.balloon.Balloon
import config.AppSettings
import config.EnabledFlag
import config.MalePaKey
import databinding.FreeAccessTipBinding
import databinding.ReminderFreeLayoutBinding
import databinding.ReminderLayoutBinding
import databinding.ReminderMembershipBinding
import databinding.ReminderVipButtonBinding

/**
 * allowFreeAccess stays public and is copied into ReminderFreeLayoutBinding. The experiment bucket
 * and the settings only decide which branch of find runs.
 */
class ReminderBindingFactoryB (
    val allowFreeAccess: Boolean,
    private val whatsappCtaExperiment: ExperimentBucket,
    private val showTooltip: Boolean,
    private val allowGalraVo: AppSettings
    ) : BaseRelationshipView.SceneFinder<MemberContactedPremiumState> {

    /**
     * Both handlers forward identical arguments; only tooltipView carries which button was tapped.
     */
    private fun handleTooltipClickTop(context: Context, layoutTipToolDefaultTop: Balloon, layoutTipToolDefaultBottom: Balloon, tooltipView: View) {
        ConnectBindingHelper.showTooltips(context, tooltipView, layoutTipToolDefaultTop, layoutTipToolDefaultBottom)
    }

    private fun handleTooltipClickBottom(context: Context, layoutTipToolDefaultTop: Balloon, layoutTipToolDefaultBottom: Balloon, tooltipView: View) {
        ConnectBindingHelper.showTooltips(context, tooltipView, layoutTipToolDefaultTop, layoutTipToolDefaultBottom)
    }

    /**
     * Example: a VIP state with canRemind false and isRemindActive false, in any bucket, produces
     * FreeAccessTipBinding and plays its entrance animation if showTooltip is set.
     */
    override fun find(context: Context, viewState: MemberContactedPremiumState, sceneRoot: ViewGroup): ViewDataBinding {
        // The balloons are built before any branch is chosen so the click listeners below can
        // capture them. Paths without listeners never use them.
        val layoutTipToolDefaultTop = BalloonUtils.getCustomBalloonForReminderTop(context)
        val layoutTipToolDefaultBottom = BalloonUtils.getCustomBalloonForReminderBottom(context)

        // VIP states always bypass this branch, whatever the bucket.
        return if (whatsappCtaExperiment == ExperimentBucket.B && viewState.membershipTag != GlobalMembership.vip) {
            if (allowGalraVo.getConfigFlag(MalePaKey) == EnabledFlag) {
                // Only the request path receives allowFreeAccess. The connect binding below gets
                // just showTooltip and the state.
                ConnectBindingHelper.inflateRequestBinding(context, sceneRoot, allowFreeAccess, showTooltip, viewState)
            } else {
                ConnectBindingHelper.inflateConnectBinding(context, sceneRoot, showTooltip, viewState)
            }
        } else {
            // Branch order matters: canRemind is tested before membership, so a VIP state that can
            // remind gets ReminderMembershipBinding rather than a VIP layout.
            when {
                viewState.canRemind -> {
                    ReminderMembershipBinding.inflate(LayoutInflater.from(context), sceneRoot, false).apply {
                        contactedState = viewState
                    }
                }

                viewState.membershipTag == GlobalMembership.vip -> {
                    if (viewState.isRemindActive) {
                        ReminderVipButtonBinding.inflate(LayoutInflater.from(context), sceneRoot, false).apply {
                            contactedState = viewState
                            reminderVipButton.setOnClickListener {
                                handleTooltipClickTop(context, layoutTipToolDefaultTop, layoutTipToolDefaultBottom, it)
                            }
                        }
                    } else {
                        // The state serves as contactedState, clickListener and reminderState at
                        // once, so it must match the listener type the layout declares.
                        FreeAccessTipBinding.inflate(LayoutInflater.from(context), sceneRoot, false).apply {
                            contactedState = viewState
                            clickListener = viewState
                            reminderState = viewState
                        }.also { binding ->
                            if (showTooltip) {
                                // also returns its receiver unchanged, so the when still yields
                                // this FreeAccessTipBinding whether or not the animation runs.
                                AnimationHelper.playEntranceAnimation(binding)
                            }
                        }
                    }
                }

                else -> {
                    if (viewState.isRemindActive) {
                        ReminderLayoutBinding.inflate(LayoutInflater.from(context), sceneRoot, false).apply {
                            contactedState = viewState
                            reminderButton.setOnClickListener {
                                handleTooltipClickBottom(context, layoutTipToolDefaultTop, layoutTipToolDefaultBottom, it)
                            }
                        }
                    } else {
                        ReminderFreeLayoutBinding.inflate(LayoutInflater.from(context), sceneRoot, false).apply {
                            contactedState = viewState
                            // Without the qualified this, the name inside apply would refer to the
                            // binding's own allowFreeAccess and assign it to itself.
                            allowFreeAccess = this@ReminderBindingFactoryB.allowFreeAccess
                        }
                    }
                }
            }
        }


    }

    /**
     * Adds nothing to the SceneFinder default, so any caching comes from there.
     */
    override fun findCached(context: Context, viewState: MemberContactedPremiumState, sceneRoot: ViewGroup): ViewDataBinding? {
        return super.findCached(context, viewState, sceneRoot)
    }
}
