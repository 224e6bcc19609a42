/*
 * Chooses and inflates the data-binding layout for a member-contacted relationship card from the
 * view state, an experiment bucket and one app setting. find first splits on whether the access
 * type is FREE_ACCESS, then walks an ordered chain of conditions where the first match returns, so
 * the order of the when branches decides which layout wins when several flags are true at once.
 * Both tooltip balloons are created at the start of each find call, and only the reminder-style
 * layouts wire them to a click listener, which goes through one of three private handlers to
 * showTooltips. Gender comes from the male constructor argument through isMale.
 */
package app.relationship.access

import app.relationship.access.ConnectBindingHelper.inflateRequestBinding
import app.relationship.access.ConnectBindingHelper.inflateConnectBinding
import app.relationship.access.ConnectBindingHelper.inflateVipConnectBinding
import app.relationship.access.ConnectBindingHelper.showTooltips
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.zalvara.android.model.relationship.GlobalMembership
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.ui.relationship.AccessType
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.zalvara.android.utils.tool_tip.BalloonUtils
import com.skydoves.balloon.Balloon
import foc.FocUseCase
import com.telishaadi.android.databinding.FreeAccessTipAltBinding
import databinding.FreeAccessBinding
import databinding.MemberFreeAccessBinding
import databinding.NotContactedBinding
import databinding.ReminderBinding
import databinding.ReminderFreeAccessBinding
import databinding.ReminderTipBinding
import databinding.VipBinding
import config.AppSettings
import config.ConfigKeys
import config.ConfigFlag
import app.relationship.state.MemberContactedState

/**
 * showTip decides whether the extra tip view is bound, whatsappCtaExperiment bucket B switches to
 * helper-built request or connect layouts, and allowGalraVo is read on each qualifying find call
 * to choose between those helpers.
 */
class RelationshipBannerFactory(
    private val male: Boolean,
    private val whatsappCtaExperiment: ExperimentBucket,
    experimentFlag: Boolean,
    private val showTip: Boolean,
    focUsecase: FocUseCase,
    private val allowGalraVo: AppSettings,
) : BaseRelationshipView.SceneFinder<MemberContactedState> {
    override fun find(
        context: Context,
        viewState: MemberContactedState,
        sceneRoot: ViewGroup
    ): ViewDataBinding {
        // Both balloons are built on every call, whichever branch is taken; the tooltip click
        // listeners below capture them, so each inflated card keeps its own pair.
        val topBalloon = BalloonUtils.getCustomBalloonForReminderTop(context)
        val bottomBallon = BalloonUtils.getCustomBalloonForReminderBottom(context)
        return when (viewState.type) {
            AccessType.FREE_ACCESS -> {
                when {
                    // canRemind is tested before membership, so a VIP with canRemind true gets
                    // MemberFreeAccessBinding rather than the VIP tip layout.
                    viewState.canRemind -> {
                        return MemberFreeAccessBinding.inflate(
                            LayoutInflater.from(context),
                            sceneRoot,
                            false
                        ).apply {
                            bind(viewState)
                        }
                    }

                    // Reached only when canRemind is false; a VIP then gets the tip layout even if
                    // isRemindActive is true, because that check comes later.
                    viewState.membershipTag == GlobalMembership.vip -> {
                        return FreeAccessTipAltBinding.inflate(
                            LayoutInflater.from(context), sceneRoot, false
                        ).apply {
                            bindState(viewState)
                            bindActions(viewState)
                            bindTips(viewState)
                            bindTitle(viewState)
                            bindFlags(this.root)
                            // The extra tip is bound only when the factory was built with showTip
                            // true.
                            if (showTip) {
                                bindTip(this)
                            }
                        }
                    }

                    viewState.isRemindActive -> {
                        return ReminderFreeAccessBinding.inflate(
                            LayoutInflater.from(context), sceneRoot, false
                        ).apply {
                            bind(viewState)
                            // The tapped anchor view is passed to showTooltips together with the
                            // two balloons made in this call.
                            this.tooltipAnchor.setOnClickListener {
                                onReminderTipClick(
                                    context, topBalloon, bottomBallon, it
                                )
                            }
                        }
                    }

                    // Bucket B applies here only to free-access states that are not VIP, cannot
                    // remind and have no active reminder.
                    whatsappCtaExperiment == ExperimentBucket.B -> {
                        // When the stored setting equals ConfigFlag the request layout is used
                        // with gender; otherwise the connect layout is used, which takes no gender
                        // argument.
                        if (allowGalraVo.read(ConfigKeys) == ConfigFlag) {
                            return inflateRequestBinding(
                                context,
                                sceneRoot,
                                isMale,
                                showTip,
                                viewState
                            )
                        } else {
                            return inflateConnectBinding(
                                context,
                                sceneRoot,
                                showTip,
                                viewState
                            )
                        }
                    }

                    else -> {
                        // Fallback for free access: the plain layout bound with state and gender.
                        return FreeAccessBinding.inflate(
                            LayoutInflater.from(context),
                            sceneRoot,
                            false
                        ).apply {
                            bindState(viewState)
                            bind(isMale)
                        }
                    }
                }
            }

            else -> {
                // For every non-free access type the experiment check comes first, so a non-VIP in
                // bucket B gets a request or connect layout even when canRemind is true; VIPs skip
                // this branch.
                when {
                    whatsappCtaExperiment == ExperimentBucket.B && viewState.membershipTag != GlobalMembership.vip -> {
                        if (allowGalraVo.read(ConfigKeys) == ConfigFlag) {
                            return inflateRequestBinding(
                                context,
                                sceneRoot,
                                isMale,
                                showTip,
                                viewState
                            )
                        } else {
                            // Unlike the free-access branch, the fallback here is the VIP connect
                            // helper, which also receives isMale.
                            return inflateVipConnectBinding(
                                context,
                                sceneRoot,
                                isMale,
                                showTip,
                                viewState
                            )
                        }
                    }

                    viewState.canRemind -> {
                        return VipBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
                            .apply {
                                bind(viewState)
                            }

                    }

                    // Non-VIP who cannot remind: the reminder layout with a tooltip anchor is
                    // shown only while a reminder is active.
                    viewState.membershipTag != GlobalMembership.vip -> {
                        if (!viewState.isRemindActive) {
                            return NotContactedBinding.inflate(
                                LayoutInflater.from(context),
                                sceneRoot,
                                false
                            )
                                .apply {
                                    bind(viewState)
                                }
                        } else {
                            return ReminderBinding.inflate(
                                LayoutInflater.from(context), sceneRoot, false
                            ).apply {
                                bind(viewState)
                                this.tooltipAnchor.setOnClickListener {
                                    onBottomTipClick(
                                        context, topBalloon, bottomBallon, it
                                    )
                                }
                            }

                        }
                    }

                    else -> {
                        // Remaining case is a VIP who cannot remind; for example, type not
                        // FREE_ACCESS, bucket A, canRemind false, VIP and isRemindActive false
                        // gives FreeAccessTipAltBinding.
                        if (!viewState.isRemindActive) {
                            return FreeAccessTipAltBinding.inflate(
                                LayoutInflater.from(context), sceneRoot, false
                            ).apply {
                                bindState(viewState)
                                bindActions(viewState)
                                bindTips(viewState)
                                bindTitle(viewState)
                                bindFlags(this.root)
                                if (showTip) {
                                    bindTip(this)
                                }
                            }

                        } else {
                            return ReminderTipBinding.inflate(
                                LayoutInflater.from(context), sceneRoot, false
                            ).apply {
                                bind(viewState)
                                this.tooltipAnchor.setOnClickListener {
                                    onDefaultTipClick(
                                        context,
                                        topBalloon,
                                        bottomBallon,
                                        it
                                    )
                                }
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Read-only view of the male constructor argument, passed to the helpers and bindings that
     * take gender.
     */
    val isMale: Boolean
        get() = male


    /**
     * Each of the three tip handlers forwards the same arguments to showTooltips, with the clicked
     * view as the anchor.
     */
    private fun onDefaultTipClick(
        context: Context,
        topBalloon: Balloon,
        bottomBallon: Balloon,
        it: View
    ) {
        showTooltips(
            context,
            it,
            topBalloon,
            bottomBallon
        )
    }

    private fun onReminderTipClick(
        context: Context,
        topBalloon: Balloon,
        bottomBallon: Balloon,
        it: View
    ) {
        showTooltips(
            context,
            it,
            topBalloon, bottomBallon
        )
    }

    private fun onBottomTipClick(
        context: Context,
        topBalloon: Balloon,
        bottomBallon: Balloon,
        it: View
    ) {
        showTooltips(context, it, topBalloon, bottomBallon)
    }


    /**
     * Adds nothing to the inherited lookup; it only delegates to the SceneFinder default
     * findCached.
     */
    override fun findCached(
        context: Context,
        viewState: MemberContactedState,
        group: ViewGroup
    ): ViewDataBinding? {
        return super.findCached(context, viewState, group)
    }

}
