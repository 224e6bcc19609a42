/*
 * Picks the call-to-action layout for a contacted member, mainly the WhatsApp and reminder
 * variants. Filtered-out members always get the plain WhatsApp layout; everyone else is routed
 * first by access type and then through ordered checks on canRemind, VIP tag, isRemindActive and
 * the experiment bucket. Bucket B members are sent to the scene helpers, and a value read from
 * AppSettings chooses between them. Reminder layouts wire an info view to showTooltip with two
 * balloons built at the start of each call. showTip only decides whether the tip layouts play
 * their entrance animation.
 */
package app.relationship.access

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.MemberContactedState
import config.AppSettings
import config.ConfigFlag
import config.ConfigKeys
import com.zalvara.android.model.relationship.GlobalMembership
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.ui.relationship.AccessType
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.zalvara.android.utils.tool_tip.BalloonUtils
import bindings.DefaultWhatsappBinding
import bindings.FreeAccessFilteredBinding
import bindings.FreeAccessReminderBinding
import com.telishaadi.android.databinding.FreeAccessTipAltBinding
import bindings.FreeAccessWhatsappBinding
import bindings.MaleFreeAccessBinding
import databinding.ReminderTipBinding
import bindings.ReminderTipTapBinding
import bindings.WhatsappCtaBinding

/**
 * male is bound into several layouts and passed to the scene helpers, and whatsappCtaExperiment
 * bucket B routes to those helpers. allowGalraVo is read for the value that picks between them.
 */
class WhatsappCtaViewFactory(
    val male: Boolean,
    private val whatsappCtaExperiment: ExperimentBucket,
    flag: Boolean,
    private val showTip: Boolean,
    private val allowGalraVo: AppSettings,
) : BaseRelationshipView.SceneFinder<MemberContactedState> {

    override fun find(
        context: Context,
        viewState: MemberContactedState,
        sceneRoot: ViewGroup,
    ): ViewDataBinding {
        // Both balloons are built on every call, even when the chosen layout has no reminder info
        // view; the reminder listeners share them.
        val customBalloon = BalloonUtils.getCustomBalloonForReminderTop(context)
        val customBalloonBottom =
            BalloonUtils.getCustomBalloonForReminderBottom(context)
        // Checked before access type, so a filtered-out member never reaches any experiment or
        // reminder branch.
        if (viewState.isFilteredOut) {
            return WhatsappCtaBinding.inflate(LayoutInflater.from(context), sceneRoot, false).also {
                it.setViewState(viewState)
                it.setIsMale(male)
            }
        }
        return when (viewState.type) {
            AccessType.FREE_ACCESS -> {
                // First match wins: canRemind beats VIP, VIP beats an active reminder, and bucket
                // B is considered only after those. Example: a free-access VIP member who can
                // remind gets the male free-access layout, not the tip layout.
                when {
                    viewState.canRemind -> {
                        MaleFreeAccessBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
                            .also {
                                it.setViewState(viewState)
                            }
                    }
                    viewState.membershipTag == GlobalMembership.vip -> {
                        FreeAccessTipAltBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
                            .also { binding ->
                                binding.setViewState(viewState)
                                binding.setCallState(viewState)
                                binding.setChatState(viewState)
                                binding.setReminderState(viewState)
                                // getViewState returns the state just set above, so all five
                                // variables point at the same viewState.
                                binding.setActionState(binding.getViewState())
                                if (showTip) {
                                    AnimationHelper.playEntranceAnimation(binding)
                                }
                            }
                    }
                    viewState.isRemindActive -> {
                        FreeAccessReminderBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
                            .also {
                                it.setViewState(viewState)
                                it.reminderInfo.setOnClickListener { view ->
                                    showTooltip(context, view, customBalloon, customBalloonBottom)
                                }
                            }
                    }
                    whatsappCtaExperiment == ExperimentBucket.B -> {
                        when {
                            // The setting read with ConfigKeys is compared to ConfigFlag; a match
                            // gives the simple scene, anything else the compact one.
                            allowGalraVo.getFlag(ConfigKeys) == ConfigFlag -> {
                                inflateSimpleScene(context,
                                    sceneRoot,
                                    male,
                                    showTip,
                                    viewState)
                            }
                            else -> {
                                // The compact scene takes neither male nor the membership data,
                                // only showTip and the view state.
                                inflateCompactScene(context, sceneRoot, showTip, viewState)
                            }
                        }

                    }
                    else -> {
                        FreeAccessWhatsappBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
                            .also {
                                it.setViewState(viewState)
                                it.setIsMale(male)
                            }
                    }
                }
            }
            else -> {
                when {
                    // Bucket B is tested before canRemind here, so a non-VIP bucket B member who
                    // can remind still gets a scene helper rather than the filtered free-access
                    // layout.
                    whatsappCtaExperiment == ExperimentBucket.B && viewState.membershipTag != GlobalMembership.vip -> {
                        when {
                            allowGalraVo.getFlag(ConfigKeys) == ConfigFlag -> {
                                inflateSimpleScene(context,
                                    sceneRoot,
                                    male,
                                    showTip,
                                    viewState)
                            }
                            else -> {
                                // Outside free access the fallback for bucket B is the fancy
                                // scene, which does receive male.
                                inflateFancyScene(context,
                                    sceneRoot,
                                    male,
                                    showTip,
                                    viewState)
                            }
                        }
                    }
                    // Reached only by VIP members or members outside bucket B.
                    viewState.canRemind -> {
                        FreeAccessFilteredBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
                            .also {
                                it.setViewState(viewState)
                            }
                    }
                    // Non-VIP members stop here: an active reminder gives the tap tip layout with
                    // its info listener, otherwise the default WhatsApp layout.
                    viewState.membershipTag != GlobalMembership.vip -> {
                        when {
                            viewState.isRemindActive.not() -> {
                                DefaultWhatsappBinding.inflate(LayoutInflater.from(context),
                                    sceneRoot,
                                    false).also {
                                    it.setViewState(viewState)
                                }
                            }
                            else -> {
                                ReminderTipTapBinding.inflate(LayoutInflater.from(context),
                                    sceneRoot,
                                    false).also {
                                    it.setViewState(viewState)
                                    it.reminderInfo.setOnClickListener { view ->
                                        showTooltip(context, view, customBalloon, customBalloonBottom)
                                    }
                                }
                            }
                        }
                    }
                    // Only VIP members who cannot remind get this far, so the tip layout is set up
                    // the same way as in the free-access VIP branch.
                    viewState.isRemindActive.not() -> {
                        FreeAccessTipAltBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
                            .also { binding ->
                                binding.setViewState(viewState)
                                binding.setCallState(viewState)
                                binding.setChatState(viewState)
                                binding.setReminderState(viewState)
                                binding.setActionState(binding.getViewState())
                                if (showTip) {
                                    AnimationHelper.playEntranceAnimation(binding)
                                }
                            }
                    }
                    else -> {
                        // VIP members with an active reminder get the reminder tip, whose info
                        // view opens the shared balloons.
                        ReminderTipBinding.inflate(LayoutInflater.from(context), sceneRoot, false).also {
                            it.setViewState(viewState)
                            it.reminderInfo.setOnClickListener { view ->
                                showTooltip(context, view, customBalloon, customBalloonBottom)
                            }
                        }
                    }


                }


            }

        }

    }


}
