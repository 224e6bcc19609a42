/*
 * Builds the membership section for a member-contacted-premium state, checking cases in a fixed
 * order. First, in bucket B a non-VIP member gets a TooltipHelper CTA chosen by the ALLOW_MALE_PA
 * flag. Next, canRemind wins over everything else. Then VIP and non-VIP members are each split on
 * isRemindActive. Two reminder balloons are built before any branch runs and reach only the tip
 * buttons of the two reminder layouts.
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
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.zalvara.android.utils.tool_tip.BalloonUtils
import com.skydoves.balloon.Balloon
import app.relationship.state.MemberContactedPremiumState
import databinding.MembershipCanRemindBinding
import databinding.MembershipDefaultBinding
import databinding.MembershipReminderBinding
import databinding.MembershipVipBinding
import databinding.MembershipVipReminderBinding

class RelationshipMembershipBinder(
    val whatsappEnabled: Boolean,
    private val whatsappCtaExperiment: ExperimentBucket,
    private val tipEnabled: Boolean,
    private val allowGalraVo: AppSettings
): BaseRelationshipView.SceneFinder<MemberContactedPremiumState> {

    /**
     * Both click handlers call showTooltip with the same pair of balloons; they differ only in
     * which layout's button calls them.
     */
    private fun onTopTipClicked(
        context: Context,
        tipTopBalloon: Balloon,
        tipBottomBalloon: Balloon,
        view: View
    ) {
        TooltipHelper.showTooltip(context, view, tipTopBalloon, tipBottomBalloon)
    }

    private fun onBottomTipClicked(
        context: Context,
        tipTopBalloon: Balloon,
        tipBottomBalloon: Balloon,
        view: View
    ) {
        TooltipHelper.showTooltip(context, view, tipTopBalloon, tipBottomBalloon)
    }

    override fun find(
        context: Context,
        viewState: MemberContactedPremiumState,
        sceneRoot: ViewGroup
    ): ViewDataBinding {
        // These are built on every call, including calls that return a layout with no tip button.
        val tipTopBalloon = BalloonUtils.getCustomBalloonForReminderTop(context)
        val tipBottomBalloon = BalloonUtils.getCustomBalloonForReminderBottom(context)


        // VIP members in bucket B skip this block and fall through to the layouts below.
        if (whatsappCtaExperiment == ExperimentBucket.B) {
            if (viewState.membershipTag != GlobalMembership.vip) {
                return if (allowGalraVo.get(ConfigKeys.ALLOW_MALE_PA) == ConfigFlag.ENABLED) {
                    TooltipHelper.bindWhatsappCta(context, sceneRoot, whatsappEnabled, tipEnabled, viewState)
                } else {
                    TooltipHelper.bindTipCta(context, sceneRoot, tipEnabled, viewState)
                }
            }
        }

        // This check runs before the tag and reminder checks. Example: a VIP with canRemind and
        // isRemindActive both true gets MembershipCanRemindBinding, not the VIP reminder layout.
        if (viewState.canRemind) {
            val binding = MembershipCanRemindBinding.inflate(
                LayoutInflater.from(context), sceneRoot, false
            )
            binding.setViewState(viewState)
            return binding
        }
        if (viewState.membershipTag == GlobalMembership.vip) {
            // The VIP branch ends here because both of its arms return.
            return if (viewState.isRemindActive) {
                val binding = MembershipVipReminderBinding.inflate(
                    LayoutInflater.from(context), sceneRoot, false
                )
                binding.setViewState(viewState)
                binding.tipButton.setOnClickListener {
                    onTopTipClicked(context, tipTopBalloon, tipBottomBalloon, it)
                }
                binding
            } else {
                val binding = MembershipVipBinding.inflate(
                    LayoutInflater.from(context), sceneRoot, false
                )
                binding.setViewState(viewState)
                binding.setAccessState(viewState)
                binding.setPlanState(viewState)

                // With tipEnabled false, no click handling is set up on this layout.
                if (tipEnabled) {
                    BindingClickHelper.setupClicks(binding)
                }
                binding
            }
        } else {
            return if (viewState.isRemindActive) {
                val binding = MembershipReminderBinding.inflate(
                    LayoutInflater.from(context), sceneRoot, false
                )
                binding.setViewState(viewState)
                binding.tipButton.setOnClickListener {
                    onBottomTipClicked(context, tipTopBalloon, tipBottomBalloon, it)
                }
                binding
            } else {
                // This layout gets the plan state and WhatsApp flag but, unlike the others, is
                // never given the view state.
                val binding = MembershipDefaultBinding.inflate(
                    LayoutInflater.from(context), sceneRoot, false
                )
                binding.setPlanState(viewState)
                binding.setWhatsappEnabled(whatsappEnabled)
                binding
            }
        }
    }
}
