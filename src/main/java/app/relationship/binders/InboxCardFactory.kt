/*
 * Creates and binds the data-binding cards for inbox relationship states and shows their tooltips.
 * The create functions take one view state object that must implement several capability
 * interfaces, enforced by generic where clauses. They pass it to private inflate helpers, which
 * store it in each matching layout variable. bindMemberCard picks one of four layouts by condition
 * priority and wires either the filter-checkbox tooltip or the reminder tooltip. Every layout is
 * inflated with attachToParent false, so the caller attaches the returned root.
 */
package app.relationship.binders

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import app.relationship.binding.TooltipHelper
import app.relationship.state.CallActionable
import app.relationship.state.Cancellable
import app.relationship.state.Hideable
import app.relationship.state.Ignorable
import app.relationship.state.MemberConnectState
import app.relationship.state.Reportable
import app.relationship.state.Restorable
import app.relationship.state.Sendable
import com.zalvara.android.ui.relationship.AccessType
import com.zalvara.android.utils.tool_tip.BalloonUtils
import com.zalvara.android.utils.tool_tip.BalloonUtils.Companion.MainLayoutType
import com.zalvara.android.utils.tool_tip.BalloonUtils.Companion.TooltipConfig
import com.zalvara.android.utils.tooltip.ToolTip
import com.skydoves.balloon.Balloon
import com.telishaadi.android.R
import databinding.BasicCardBinding
import databinding.ExtendedCardBinding
import databinding.FilteredOutCardBinding
import databinding.MemberCardBinding
import databinding.MemberFilterBinding
import databinding.MemberRemindCardBinding
import databinding.PlainCardBinding
import foc.FocUseCase

object InboxCardFactory {

    /**
     * ExperimentCtaBinder calls this for bucket B. T must be CallActionable, Hideable and Sendable
     * at once, so one state object fills all three binding variables.
     */
    internal fun <T> createSimpleCard(
        context: Context,
        parent: ViewGroup,
        viewState: T
    ) where T : CallActionable,
            T : Hideable,
            T : Sendable = inflateBasicCard(context, parent, viewState)

    /**
     * Adds Reportable to the required types and takes isFemale, which picks the contact-directly
     * message set on the extended card.
     */
    internal fun <T> createMemberCard(
        context: Context,
        parent: ViewGroup,
        viewState: T,
        isFemale: Boolean
    ) where T : Ignorable,
            T : Hideable,
            T : Sendable,
            T : Reportable = inflateExtendedCard(context, parent, viewState, isFemale)

    /**
     * Unlike the simple card, T must be Ignorable rather than CallActionable, and the result is
     * the plain card layout.
     */
    internal fun <T> createPlainCard(
        context: Context,
        parent: ViewGroup,
        viewState: T
    ) where T : Ignorable,
            T : Hideable,
            T : Sendable = inflatePlainCard(context, parent, viewState)

    /**
     * Fills the balloon's tooltip_txt view with the filtered-out text for the member's gender. The
     * cast requires that view to be a TextView in the balloon content.
     */
    private fun setTooltipText(
        context: Context,
        tooltip: Balloon,
        isFemale: Boolean
    ) {
        val tipview = tooltip.getContentView().findViewById<View>(R.id.tooltip_txt)
        (tipview as TextView).setText(if (isFemale)
            context.getString(R.string.filtered_out_communication_female)
        else
            context.getString(R.string.filtered_out_communication_male)
        )
    }

    /**
     * Returns the gendered contact-directly string with ", " appended; the result becomes the
     * message of the extended card.
     */
    private fun contactDirectlyText(context: Context, isFemale: Boolean) =
        (if (isFemale)
            context.getString(R.string.to_contact_her_directly)
        else
            context.getString(R.string.to_contact_him_directly)) + ", "

    /**
     * Only the first and last entries of the string array are used. A one-element array yields the
     * same label twice, and an empty array makes first() throw NoSuchElementException.
     */
    private fun filteredOutCtaLabels(context: Context, isFemale: Boolean): Pair<String, String> {
        val arrayRes =
            if (isFemale) R.array.filtered_out_communication_cta_female
            else R.array.filtered_out_communication_cta_male

        val filtered_out_communication_cta = context.resources.getStringArray(arrayRes)

        return filtered_out_communication_cta.first() to filtered_out_communication_cta.last()
    }

    /**
     * The same viewState is set into the hideable, view state and sendable variables.
     */
    private fun <T> inflateBasicCard(context: Context, parent: ViewGroup, viewState: T) where T : CallActionable, T : Hideable, T : Sendable =
        BasicCardBinding.inflate(LayoutInflater.from(context), parent, false).apply {
            setHideable(viewState)
            setViewState(viewState)
            setSendable(viewState)
        }

    private fun <T> inflateExtendedCard(context: Context, parent: ViewGroup, viewState: T, isFemale: Boolean) where T : Ignorable, T : Hideable, T : Sendable, T : Reportable =
        ExtendedCardBinding.inflate(LayoutInflater.from(context), parent, false).apply {
            setMessage(contactDirectlyText(context, isFemale))
            setHideable(viewState)
            setViewState(viewState)
            setSendable(viewState)
            setReportable(viewState)
        }

    private fun <T> inflatePlainCard(context: Context, parent: ViewGroup, viewState: T) where T : Ignorable, T : Hideable, T : Sendable =
        PlainCardBinding.inflate(LayoutInflater.from(context), parent, false).apply {
            setHideable(viewState)
            setViewState(viewState)
            setSendable(viewState)
        }

    /**
     * The first matching condition wins: filtered out, with focUseCase enabled and not allowed for
     * pageEntry, gives the filter card; any other filtered-out case gives the plain filtered-out
     * card; then remind-me gives the remind card; otherwise the standard member card. Example:
     * isFilteredOut true with focUseCase disabled returns FilteredOutCardBinding even when
     * isRemindMeEnabled is true.
     */
    internal fun bindMemberCard(
        context: Context, parent: ViewGroup, isRemindMeEnabled: Boolean, viewState: Cancellable,
        restorableViewState: Restorable? = null, isFilteredOut: Boolean = false, isFemale: Boolean,
        focUseCase: FocUseCase, pageEntry: AccessType = AccessType.DEFAULT
    ):
            ViewDataBinding = when {
        isFilteredOut && focUseCase.isEnabled() && !focUseCase.isAllowedFor(pageEntry) -> MemberFilterBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        ).apply {
            // lazy delays building the balloons until the checkbox is first checked.
            // showFilterTooltip then touches both, so both are created together and reused on
            // later checks.
            val topTooltip by lazy {
                BalloonUtils.getCustomBalloonForLargeText(context, TooltipConfig(0.8f))
            }
            val bottomTooltip by lazy {
                BalloonUtils.getCustomBalloonForLargeText(
                    context,
                    TooltipConfig(0.8F, MainLayoutType.BOTTOM)
                )
            }
            // as? gives null when viewState is not a MemberConnectState. setActions reads the
            // binding's own viewState back, so it receives the same value or null.
            setViewState(viewState as? MemberConnectState)
            setActions(this.viewState)
            val (firstText, lastText) = filteredOutCtaLabels(context, isFemale)
            primaryCtaText.text = firstText
            secondaryCtaText.text = lastText
            // On API 24 and above the balloon appears only when the box becomes checked, and
            // unchecking does nothing. Older versions use the click listener below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                filterCheckBox.setOnCheckedChangeListener { compoundButton, checked ->
                    if (checked) {
                        // orEmpty sends an empty id to trackEvent when the binding holds no view
                        // state.
                        val profileEncId =  this.viewState?.profileId.orEmpty()
                        focUseCase.trackEvent("tooltip_inbox", profileEncId)
                        showFilterTooltip(
                            context,
                            topTooltip,
                            bottomTooltip,
                            compoundButton,
                            isFemale
                        )
                    }
                }
            } else {
                filterCheckBox.setOnClickListener {
                    showApiTooltip(
                        context, if (isFemale) R.string.filtered_out_communication_female
                        else R.string.filtered_out_communication_male,
                        it
                    )
                    // Resetting isChecked after showing the tooltip leaves the box unchecked after
                    // every click on these older versions.
                    filterCheckBox.isChecked = false
                }
            }
        }

        // Reached by every filtered-out case the branch above rejects; the message is fixed
        // English text, not a resource.
        isFilteredOut -> FilteredOutCardBinding.inflate(LayoutInflater.from(context), parent, false)
            .apply {
                filteredOutText.text = "You are Filtered Out by this member."
                setViewState(viewState)
            }

        // restorableViewState defaults to null, and in that case the layout receives null for
        // restorable.
        isRemindMeEnabled -> MemberRemindCardBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        ).apply {
            setViewState(viewState)
            setRestorable(restorableViewState)
        }

        else -> MemberCardBinding.inflate(LayoutInflater.from(context), parent, false).apply {
            setViewState(viewState)
            // Each click on reminderView builds and shows a new tooltip through showToolTip.
            reminderView.setOnClickListener {
                showToolTip(context, this)
            }
        }
    }

    // Uses the bottom balloon when the view lies within the app bar height, otherwise the top one.
    private fun showFilterTooltip(
        context: Context, tooltip: Balloon, bottomTooltip: Balloon, view: View,
        isFemale: Boolean
    ) {
        // Both balloons get the gendered text before one is chosen, so whichever is shown has it.
        setTooltipText(context, tooltip, isFemale)
        setTooltipText(context, bottomTooltip, isFemale)
        val coordinates = BalloonUtils.getViewLocationCoordinates(view)
        // context must be an Activity, or this cast throws ClassCastException.
        val appbarHeight = BalloonUtils.getAppBarSizeAsPerDisplay(context as Activity)
        // coordinates[1] is the view's y position. For example, y = 100 with an app bar height of
        // 168 picks the bottom balloon; equality also picks it, because the test is <=.
        if (coordinates[1] <= appbarHeight) {
            bottomTooltip.showAlignBottom(view)
            // view must be a CheckBox for this cast; the checked-change listener passes its
            // compoundButton here.
            TooltipHelper.showEntryForTooltip(context, bottomTooltip, view as CheckBox)
        } else {
            tooltip.showAlignTop(view)
            TooltipHelper.showEntryForTooltip(context, tooltip, view as CheckBox)
        }
    }

    /**
     * message is a string resource id, and the same view is passed for both view parameters.
     */
    private fun showApiTooltip(context: Context, message: Int, view: View) {
        BalloonUtils.showToolTipForAPI23(context, message, view, view)
    }

    /**
     * Builds a fresh ToolTip on every call, with the reminder text, a colour resource from another
     * module's R class, and reminderView as the anchor.
     */
    private fun showToolTip(context: Context, binding: MemberCardBinding) {
        val toolTip = ToolTip(context)
        val message = context.getString(R.string.tooltip_reminder)

        toolTip.setLayoutResourceId(R.layout.layout_tip_image_text, message)
            .setGravity(Gravity.NO_GRAVITY)
            .setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    `in`.dortarix.hypersdk.R.color.colorTextPrimary
                )
            )
            .setLocationByAttachedView(binding.reminderView)
            .setTouchOutsideDismiss(true, binding.reminderView)
            .setMatchParent(false)
            .setMarginLeftAndRight(24, 14)
            .show()
    }
}
