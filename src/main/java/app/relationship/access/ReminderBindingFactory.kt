/*
 * Picks and inflates the reminder binding for a MemberContactedPremiumState. Two Balloon tooltips
 * are built on every find call and captured by the click listeners of the reminder buttons. A
 * non-VIP state in experiment bucket B gets its scene from inflateSimpleScene or
 * inflateCompactScene, chosen by the MalePaKey setting. Every other state goes through canRemind,
 * the membership tag and isRemindActive to one of five reminder layouts.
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
 * allowFreeAccess is public and is also copied into ReminderFreeLayoutBinding. The other values
 * only steer find or are passed on to the scene builders.
 */
class ReminderBindingFactory (
    val allowFreeAccess: Boolean,
    private val whatsappCtaExperiment: ExperimentBucket,
    private val showTooltip: Boolean,
    private val allowGalraVo: AppSettings
    ) : BaseRelationshipView.SceneFinder<MemberContactedPremiumState> {

    /**
     * Both handlers pass the same balloons, so the tapped button is told apart only through
     * tooltipView.
     */
    private fun handleTooltipClickTop(context: Context, layoutTipToolDefaultTop: Balloon, layoutTipToolDefaultBottom: Balloon, tooltipView: View) {
        showTooltip(context, tooltipView, layoutTipToolDefaultTop, layoutTipToolDefaultBottom)

    }

    private fun handleTooltipClickBottom(context: Context, layoutTipToolDefaultTop: Balloon, layoutTipToolDefaultBottom: Balloon, tooltipView: View) {
        showTooltip(context, tooltipView, layoutTipToolDefaultTop, layoutTipToolDefaultBottom)

    }

    /**
     * Example: a non-VIP state in a bucket other than B, with canRemind false and isRemindActive
     * true, yields ReminderLayoutBinding. The same state in bucket B skips those checks and goes
     * to inflateSimpleScene or inflateCompactScene.
     */
    override fun find(context: Context, viewState: MemberContactedPremiumState, sceneRoot: ViewGroup): ViewDataBinding {
        // Both balloons are created before branching so the listeners below can capture them.
        // Branches without such listeners leave them unused.
        val layoutTipToolDefaultTop = BalloonUtils.getCustomBalloonForReminderTop(context)
        val layoutTipToolDefaultBottom = BalloonUtils.getCustomBalloonForReminderBottom(context)
        // VIP states skip the experiment check entirely, so they always reach the reminder
        // branches below.
        return if (whatsappCtaExperiment == ExperimentBucket.B && viewState.membershipTag != GlobalMembership.vip) {
            if (allowGalraVo.getConfigFlag(MalePaKey) == EnabledFlag) {
                inflateSimpleScene(context, sceneRoot, allowFreeAccess, showTooltip, viewState)
            } else {
                inflateCompactScene(context, sceneRoot, showTooltip, viewState)
            }
        } else {
            // canRemind is tested before membership, so it wins for VIP and non-VIP states alike.
            if (viewState.canRemind) {
                ReminderMembershipBinding.inflate(LayoutInflater.from(context), sceneRoot, false).apply {
                    contactedState = viewState
                }
            } else {
                if (viewState.membershipTag == GlobalMembership.vip) {
                    if (viewState.isRemindActive) {
                        ReminderVipButtonBinding.inflate(LayoutInflater.from(context), sceneRoot, false).apply {
                            contactedState = viewState
                            reminderVipButton.setOnClickListener {
                                handleTooltipClickTop(context, layoutTipToolDefaultTop, layoutTipToolDefaultBottom, it)
                            }
                        }
                    } else {
                        // The state fills three variables here, including clickListener, so it
                        // must also be of the listener type this layout declares.
                        val binding = FreeAccessTipBinding.inflate(LayoutInflater.from(context), sceneRoot, false).apply {
                            contactedState = viewState
                            clickListener = viewState
                            reminderState = viewState
                        }
                        // The entrance animation runs only when showTooltip was set at
                        // construction. The binding is returned either way.
                        if (showTooltip) {
                            AnimationHelper.playEntranceAnimation(binding)
                        }

                        binding
                    }
                } else {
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
                                // The qualified this is needed because, inside apply, the bare
                                // name resolves to the binding's own allowFreeAccess variable and
                                // would assign it to itself.
                                allowFreeAccess = this@ReminderBindingFactory.allowFreeAccess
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
