/*
 * Builds the relationship-panel layout for a member the user has contacted. Filtered-out members
 * are handled first. When the FOC use case allows a call to action, they get a checkbox layout
 * whose CTA texts and tooltip depend on isFemale; otherwise they get a plain filtered-out layout.
 * Other members are split by access type, then by experiment bucket B, which wins over the remind
 * option, and last by canRemind. The private helpers only serve the filtered-out checkbox: they
 * pick strings, build and place the balloon tooltip, and use a simpler tooltip below Android N.
 */
package com.zalvara.android.ui.relationship.views

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.databinding.ViewDataBinding

import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.ui.relationship.AccessType
import com.zalvara.android.utils.tool_tip.BalloonUtils
import com.zalvara.android.utils.tool_tip.BalloonUtils.Companion.TooltipConfig
import com.skydoves.balloon.Balloon
import com.telishaadi.android.R

import app.relationship.state.MemberContactedState
import app.relationship.binding.TooltipHelper
import foc.FocUseCase

import databinding.LayoutContactedBinding
import databinding.LayoutContactedFreeAccessBinding
import databinding.LayoutContactedFreeAccessRemindBinding
import databinding.LayoutContactedRemindBinding
import databinding.LayoutFilteredOutBinding
import databinding.LayoutFilteredOutCommunicationBinding
import databinding.LayoutWhatsappCtaBinding

class CommunicationViewFinder(
    private val isFemale: Boolean,
    private val experimentBucket: ExperimentBucket,
    val showsCta: Boolean,
    private val compactLayout: Boolean,
    val focUsecase: FocUseCase
) : BaseRelationshipView.SceneFinder<MemberContactedState> {

    /**
     * Both balloons get the same gender-specific message. The balloon's content view must contain
     * a TextView with id tooltip_txt.
     */
    private fun setTooltipText(context: Context, balloon: Balloon) {
        val textView: TextView = balloon.getContentView().findViewById(R.id.tooltip_txt)
        if (isFemale) {
            textView.text = context.getString(R.string.filtered_out_communication_female)
        } else {
            textView.text = context.getString(R.string.filtered_out_communication_male)
        }
    }

    /**
     * Reads a gender-specific string array and returns its first item as the CTA title and its
     * last item as the subtitle. A one-item array gives the same text for both, and an empty array
     * makes first() throw NoSuchElementException.
     */
    private fun getCtaTexts(context: Context): Pair<String, String> {
        val resource = if (isFemale) R.array.filtered_out_communication_cta_female else R.array.filtered_out_communication_cta_male
        val ctaTexts = context.resources.getStringArray(resource)
        return ctaTexts.first() to ctaTexts.last()
    }

    /**
     * Text is set on both balloons before either is shown. The second value from
     * getViewLocationCoordinates is compared with the app bar size: for example, 120 against an
     * app bar size of 168 shows the bottom balloon, while 300 shows the top one. The context must
     * be an Activity and the view a CheckBox, since both are cast.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private fun showTooltipNearView(context: Context, topBalloon: Balloon, bottomBalloon: Balloon, view: View) {
        setTooltipText(context, topBalloon)
        setTooltipText(context, bottomBalloon)
        // A view at or above the app bar's height gets the bottom balloon so the tooltip stays visible
        if (BalloonUtils.getViewLocationCoordinates(view)[1] <= BalloonUtils.getAppBarSizeAsPerDisplay(context as Activity)) {
            bottomBalloon.showAlignBottom(view)
            TooltipHelper.showTooltip(context, bottomBalloon, view as CheckBox)
        } else {
            topBalloon.showAlignTop(view)
            TooltipHelper.showTooltip(context, topBalloon, view as CheckBox)
        }
    }

    /**
     * Used below Android N instead of the balloon pair. The same view is passed to
     * showToolTipForAPI23 twice, along with the string resource id.
     */
    private fun showToolTipCompat(context: Context, strId: Int, view: View) {
        BalloonUtils.showToolTipForAPI23(context, strId, view, view)
    }

    /**
     * Checks run in a fixed order and every branch returns: filtered-out state first, then access
     * type, then experiment bucket, then canRemind.
     */
    override fun find(context: Context, viewState: MemberContactedState, sceneRoot: ViewGroup): ViewDataBinding {
        val membershipLabelMapper = MembershipTextMapper(context)

        if (viewState.isFilteredOut) {
            // The CTA checkbox layout is used only when the use case allows it for this state;
            // otherwise the plain filtered-out layout in the else branch is returned.
            if (FocUseCase.shouldShowFilteredOutCta(focUsecase, viewState)) {
                // The top and bottom configs differ only in that the bottom one sets
                // MainLayoutType.BOTTOM and uses an offset ratio of -0.02 instead of 0.01.
                val tooltipConfig = TooltipConfig(0.74f, paddingRatio = 0.05f, offsetRatio = 0.01f)
                val bottomTooltipConfig = TooltipConfig(0.74f, BalloonUtils.Companion.MainLayoutType.BOTTOM, paddingRatio = 0.05f, offsetRatio = -0.02f)

                val binding = LayoutFilteredOutCommunicationBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
                // The lazy delegates build each balloon only when the checkbox is first checked,
                // and later checks on the same binding reuse it. On the pre-N path they are never
                // created.
                val balloonTopShow by lazy { BalloonUtils.getCustomBalloonForLargeText(context, tooltipConfig) }
                val balloonBottomShow by lazy { BalloonUtils.getCustomBalloonForLargeText(context, bottomTooltipConfig) }


                binding.setViewState(viewState)
                val (ctaText, ctaTextUnchecked) = getCtaTexts(context)
                binding.ctaTitle.text = ctaText
                binding.ctaSubtitle.text = ctaTextUnchecked

                // From Android N the tooltip follows the checked state: every check logs the event
                // with the profile id and shows a balloon, while unchecking does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    binding.filterCheckBox.setOnCheckedChangeListener { compoundButton, isChecked ->
                        if (isChecked) {
                            focUsecase.logEvent("tooltip_profile_redesign", viewState.profileId)
                            showTooltipNearView(context, balloonTopShow, balloonBottomShow, compoundButton)
                        }
                    }
                } else {
                    // Below N, each click shows the compat tooltip and then resets the box to
                    // unchecked, so on this path the checkbox never stays checked.
                    binding.filterCheckBox.setOnClickListener {
                        val strId = if (isFemale) R.string.filtered_out_communication_female else R.string.filtered_out_communication_male
                        showToolTipCompat(context, strId, it)
                        binding.filterCheckBox.isChecked = false
                    }
                }

                return binding
            } else {
                val binding = LayoutFilteredOutBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
                binding.setViewState(viewState)
                return binding
            }
        }
        // Reached only for members who are not filtered out.
        when (viewState.type) {
            AccessType.FREE_ACCESS -> {
                // Bucket B takes precedence over canRemind. The same state object fills the
                // profile, view and CTA variables, and showsCta comes from the constructor.
                if (experimentBucket == ExperimentBucket.B) {
                    val binding = LayoutWhatsappCtaBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
                    binding.setProfileState(viewState)
                    binding.setViewState(viewState)
                    binding.setCtaState(viewState)
                    binding.setShowsCta(showsCta)
                    return binding
                }
                if (viewState.canRemind) {
                    val binding = LayoutContactedFreeAccessRemindBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
                    binding.setViewState(viewState)
                    return binding
                } else {
                    val binding = LayoutContactedFreeAccessBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
                    binding.setViewState(viewState)
                    // Only this layout receives a membership label, mapped from the state's
                    // membership tag by the MembershipTextMapper created at the start of find.
                    binding.setMembershipLabel(membershipLabelMapper.membershipLabel(viewState.membershipTag))
                    binding.setIsFemale(isFemale)
                    return binding
                }
            }
            else -> {
                // In bucket B, every access type other than FREE_ACCESS is delegated to
                // inflateRelationshipView with the gender, compact-layout and CTA flags.
                if (experimentBucket == ExperimentBucket.B) {
                    return inflateRelationshipView(context, sceneRoot, isFemale, compactLayout, showsCta, viewState)
                }
                if (viewState.canRemind) {
                    val binding = LayoutContactedRemindBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
                    binding.setViewState(viewState)
                    return binding
                } else {
                    val binding = LayoutContactedBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
                    binding.setViewState(viewState)
                    binding.setIsFemale(isFemale)
                    return binding
                }
            }
        }


    }


}
