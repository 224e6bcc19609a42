/*
 * Picks the layout shown for a member who has already been contacted. Filtered-out members get
 * either a communication layout with a call-to-action checkbox, when FocUseCase.shouldShowFoc
 * agrees, or a plain tip layout. The checkbox opens a balloon tooltip and tracks an event on API
 * 24 and above, and falls back to the older BalloonUtils tooltip below that. Members who are not
 * filtered out get a layout chosen by access type and then by VIP tag. Nothing is stored between
 * calls beyond the constructor values.
 */
package app.relationship.access

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import app.relationship.state.MemberContactedState
import com.zalvara.android.model.relationship.GlobalMembership
import com.zalvara.android.ui.relationship.AccessType
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.zalvara.android.utils.tool_tip.BalloonUtils
import com.skydoves.balloon.Balloon
import com.telishaadi.android.R
import foc.FocUseCase
import bindings.FilteredOutCommunicationBinding
import bindings.FilteredOutTipBinding
import databinding.FreeAccessBinding
import bindings.ProfileAccessBinding
import bindings.VipFreeAccessBinding

/**
 * female selects the gendered string and array resources and is bound into the free-access
 * layouts; focUsecase both gates the filtered-out call-to-action and records the tooltip event.
 */
class ProfileAccessViewFactory(
    val female: Boolean,
    flag: Boolean,
    val focUsecase: FocUseCase,
) : BaseRelationshipView.SceneFinder<MemberContactedState> {

    private fun setTooltipText(context: Context, balloon: Balloon) {
        val tooltiptxt = balloon.getContentView().findViewById<TextView>(R.id.tooltip_txt)
        tooltiptxt.text = when {
            female -> context.getString(R.string.filtered_out_communication_female)
            else -> context.getString(R.string.filtered_out_communication_male)
        }
    }

    /**
     * Title and subtitle come from the first and last array entries; a two-item array gives items
     * 0 and 1, a one-item array repeats the same text, and an empty array makes first() throw
     * NoSuchElementException.
     */
    private fun loadCtaTexts(context: Context): Pair<String, String> {
        val array = when {
            female -> context.resources.getStringArray(R.array.filtered_out_communication_cta_female)
            else -> context.resources.getStringArray(R.array.filtered_out_communication_cta_male)
        }
        return array.first() to array.last()
    }

    /**
     * The balloon is anchored above the view, and BalloonUtils.handleToolTipDismiss gets the
     * checkbox, so the view must be a CheckBox.
     */
    private fun showTooltip(context: Context, balloon: Balloon, view: View) {
        setTooltipText(context, balloon)
        balloon.showAlignTop(view)
        BalloonUtils.handleToolTipDismiss(context, balloon, view as CheckBox)
    }

    private fun showToolTipLegacy(context: Context, textRes: Int, view: View) {
        // The same view is passed for both view arguments.
        BalloonUtils.showToolTipForAPI23(context, textRes, view, view)
    }

    override fun find(
        context: Context,
        viewState: MemberContactedState,
        sceneRoot: ViewGroup,
    ): ViewDataBinding {
        if (viewState.isFilteredOut) {
            if (FocUseCase.shouldShowFoc(focUsecase, viewState)) {
                val binding =
                    FilteredOutCommunicationBinding.inflate(LayoutInflater.from(context),
                        sceneRoot,
                        false)
                // Lazy, so the balloon is only built on the first checked event and then reused by
                // later ones.
                val balloon by lazy {
                    BalloonUtils.getCustomBalloonForLargeText(context,
                        config = BalloonUtils.Companion.TooltipConfig(0.768f,
                            arrowPosition = 0f,
                            yOffset = -0.02f))
                }
                binding.setViewState(viewState)
                val texts = loadCtaTexts(context)
                binding.ctaTitle.text = texts.first
                binding.ctaSubtitle.text = texts.second

                // From API 24 the balloon tooltip is shown on check; older versions use the plain tooltip
                when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                        // Unchecking does nothing; each check tracks the event with the profile id
                        // before the tooltip shows.
                        binding.ctaCheckBox.setOnCheckedChangeListener { button, isChecked ->
                            if (isChecked) {
                                focUsecase.trackEvent("tooltip_album_profile_redesign",
                                    viewState.profileId)
                                showTooltip(context, balloon, button)
                            }
                        }
                    }
                    else -> {
                        binding.ctaCheckBox.setOnClickListener { view ->
                            val textRes = when {
                                female -> R.string.filtered_out_communication_female
                                else -> R.string.filtered_out_communication_male
                            }
                            showToolTipLegacy(context, textRes, view)
                            // Resetting the box after the tooltip keeps it unchecked on these
                            // versions, so each tap behaves the same.
                            binding.ctaCheckBox.isChecked = false
                        }
                    }
                }
                return binding
            } else {
                val binding =
                    FilteredOutTipBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
                binding.setViewState(viewState)
                return binding
            }
        } else {
            // FREE_ACCESS wins regardless of membership; for every other type a VIP tag gives the
            // VIP free-access layout and anything else the standard profile-access layout.
            return when (viewState.type) {
                AccessType.FREE_ACCESS -> FreeAccessBinding.inflate(LayoutInflater.from(context),
                    sceneRoot,
                    false).also {
                    it.setViewState(viewState)
                    it.setIsFemale(female)
                }
                else -> {
                    if (viewState.membershipTag == GlobalMembership.vip) {
                        VipFreeAccessBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
                            .also {
                                it.setViewState(viewState)
                                it.setIsFemale(female)
                            }
                    } else {
                        ProfileAccessBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
                            .also {
                                it.setViewState(viewState)
                            }
                    }
                }
            }
        }
    }


}
