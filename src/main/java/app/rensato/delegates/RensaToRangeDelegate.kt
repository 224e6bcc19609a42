/*
 * Renders slider option rows as a two-thumb range slider with min and max labels and an info
 * tooltip, for use in a delegation adapter. createDelegate combines three parts: a predicate that
 * claims slider rows, an inflater, and a binder. The binder fills the view from the item's range
 * and writes user drags back into it. Range values are read through fallbacks, where a zero or
 * too-low stored value gives way to defaults or to a gender-based minimum age. After each drag the
 * changed item is passed to the caller's callback.
 */
package app.rensato.delegates

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToOptionUI
import com.zalvara.android.utils.ZalvaraUtils
import com.zalvara.android.utils.tooltip.ToolTip
import com.telishaadi.android.R
import databinding.ListItemDelegateMatchPoolScreenRangeBinding
import delegatedsl.AdapterLayoutContainer
import adapterdsl.LayoutContainerAdapterDelegate

class RensaToRangeDelegate(private val gender: String?) {

    /**
     * Claims a row by its content type alone; the list and position are not consulted.
     */
    private object SliderItemPredicate :
        Function3<RensaToOptionUI, List<RensaToOptionUI>, Int, Boolean> {
        override fun invoke(
            item: RensaToOptionUI,
            items: List<RensaToOptionUI>,
            position: Int
        ): Boolean {
            return item.flags.contentType == "SLIDEROPTION"
        }
    }

    /**
     * The listeners read container.item when they fire rather than at setup, so they act on
     * whatever item is bound at that moment.
     */
    private class SliderDelegateBinder(
        private val padding: Int,
        private val delegate: RensaToRangeDelegate,
        private val callback: (option: RensaToOptionUI) -> Unit
    ) : Function1<AdapterLayoutContainer<RensaToOptionUI>, Unit> {
        override fun invoke(container: AdapterLayoutContainer<RensaToOptionUI>) {
            // The range helpers are member extensions of the outer delegate, so they need it as
            // receiver; minAge also reads its gender.
            with(delegate) {
                val binding = ListItemDelegateMatchPoolScreenRangeBinding.bind(container.itemView)
                container.itemView.setPadding(padding, 0, padding, 0)
                // Only drags while the slider is pressed change the item, so thumb values set in
                // the bind block below are not written back or reported.
                binding.rangeSlider.setOnThumbValueChangeListener { multiSlider, thumb, thumbIndex, value ->
                    if (multiSlider.isPressed) {
                        // Thumb 0 is the lower bound and also refreshes the min label; any other
                        // thumb moves the upper bound.
                        if (thumbIndex == 0) {
                            container.item.mApplyFromValue(value)
                            binding.minValueText.text = container.item.mFormatMinValueLabel()
                        } else {
                            container.item.mApplyToValue(value)
                        }
                        binding.maxValueText.text = container.item.mFormatMaxValueLabel()
                        callback(container.item)
                    }
                }
                binding.infoIcon.setOnClickListener {
                    container.item.mShowTooltip(binding.infoIcon.context, it)
                }
                binding.infoIcon.setOnClickListener {
                    container.item.mShowTooltip(binding.infoIcon.context, it)
                }
                // Example: an age row with gender "Female" and all stored values 0 gives min 21,
                // max 71, lower thumb 21 and upper thumb 71.
                container.bind {
                    binding.setDisplayValue(container.item.display_value)
                    binding.minValueText.text = container.item.mFormatMinValueLabel()
                    binding.maxValueText.text = container.item.mFormatMaxValueLabel()
                    binding.rangeSlider.setMin(container.item.mComputeMinValue(), true)
                    binding.rangeSlider.setMax(container.item.mComputeMaxValue(), true)
                    binding.rangeSlider.getThumb(0)
                        .setValue(container.item.mComputeFromValue())
                    binding.rangeSlider.getThumb(1)
                        .setValue(container.item.mComputeToValue())
                    // Keeps the two thumbs at least range.minRange steps apart.
                    binding.rangeSlider.setStepsThumbsApart(container.item.range.minRange)
                }
            }
        }
    }

    /**
     * The padding goes on the left and right of each row; the callback receives the same item
     * instance that the drag changed.
     */
    fun createDelegate(
        callback: (option: RensaToOptionUI) -> Unit,
        padding: Int
    ): AdapterDelegate<List<RensaToOptionUI>> {
        return LayoutContainerAdapterDelegate<RensaToOptionUI, RensaToOptionUI>(
            R.layout.list_item_delegate_match_pool_screen_range,
            RensaToRangeDelegate.SliderItemPredicate,
            RensaToRangeDelegate.SliderDelegateBinder(padding, this, callback),
            RensaToRangeDelegate.ItemViewCreator
        )
    }

    /**
     * Inflates without attaching, leaving the RecyclerView to add the view.
     */
    private object ItemViewCreator : Function2<ViewGroup, Int, View> {
        override fun invoke(container: ViewGroup, layoutId: Int): View {
            return LayoutInflater.from(container.context).inflate(layoutId, container, false)
        }
    }

    // A stored lower bound below the minimum age falls back to the slider minimum
    private fun RensaToOptionUI.mComputeFromValue(): Int {
        // The check uses minAge() for every key, so on a non-age row a fromValue of 10 also falls
        // back, yielding minValue, or 53 when that is 0.
        if (range.fromValue >= minAge()) {
            return range.fromValue
        }
        return this.mComputeMinValue()
    }
    /**
     * For age, the stored minValue is used only when it reaches the minimum age, else
     * minAge(). Other keys use 137 - 84 = 53 when minValue is 0.
     */
    private fun RensaToOptionUI.mComputeMinValue(): Int {
        if (this.key == "age") {
            if (range.minValue >= minAge()) {
                return range.minValue
            }
            return minAge()
        } else {
            return if (range.minValue != 0) range.minValue else 137 - 84
        }
    }
    /**
     * Zero here reads back as unset, and mComputeToValue then returns the maximum.
     */
    private fun RensaToOptionUI.mApplyToValue(value: Int) {
        range.toValue = value
    }
    private fun RensaToOptionUI.mApplyFromValue(value: Int) {
        range.fromValue = value
    }
    /**
     * Gives, for example, "Min 25 yrs" for age; other keys get the converted value followed by a
     * trailing space.
     */
    private fun RensaToOptionUI.mFormatMinValueLabel(): String {
        val builder = StringBuilder()
        builder.append("Min")
        builder.append(" " + this.mFormatMinValue() + " ")
        if (this.key == "age") {
            builder.append("yrs")
        }
        return builder.toString()
    }
    /**
     * Non-age values go through ZalvaraUtils.inchesToFeetConvertWithoutSpaces, while age values
     * print as plain integers.
     */
    private fun RensaToOptionUI.mFormatMinValue(): String {
        return if (this.key != "age") ZalvaraUtils.inchesToFeetConvertWithoutSpaces(
            this.mComputeFromValue()
        ) else this.mComputeFromValue().toString()
    }
    // Minimum age depends on the gender
    private fun minAge(): Int {
        // Matching is a case-insensitive substring test on the trimmed text, so "Female" gives 21,
        // while "Male" or null gives 18.
        if (gender?.trim()?.contains("female", ignoreCase = true) == true) return 21
        return 18
    }
    private fun RensaToOptionUI.mFormatMaxValueLabel(): String {
        val builder = StringBuilder()
        builder.append("Max" + " " + this.mFormatMaxValue() + " ")
        if (this.key == "age") {
            builder.append("yrs")
        }
        return builder.toString()
    }
    /**
     * Formats the upper value the same way mFormatMinValue formats the lower one.
     */
    private fun RensaToOptionUI.mFormatMaxValue(): String {
        return if (this.key != "age") ZalvaraUtils.inchesToFeetConvertWithoutSpaces(
            this.mComputeToValue()
        ) else this.mComputeToValue().toString()
    }
    private fun RensaToOptionUI.mComputeToValue(): Int {
        // A toValue of 0 is taken as unset and replaced by the slider maximum.
        return if (this.range.toValue != 0) this.range.toValue else this.mComputeMaxValue()
    }
    private fun RensaToOptionUI.mComputeMaxValue(): Int {
        // A maxValue of 0 falls back to 71 for age and to 84 for other keys.
        return if (this.key == "age") {
            if (this.range.maxValue != 0) this.range.maxValue else 71
        } else {
            if (this.range.maxValue != 0) this.range.maxValue else 84
        }
    }
    private fun RensaToOptionUI.mShowTooltip(context: Context?, anchorView: View) {
        // With no context no tooltip is shown; the text depends on whether the key is age.
        if (context != null) {
            val tipText = if (this.key == "age") {
                context.resources.getString(R.string.pp_tooltip_age)
            } else {
                context.resources.getString(R.string.pp_tooltip_height)
            }
            ToolTip(context).setLayoutResourceId(R.layout.layout_tip_image_text, tipText)
                .setGravity(Gravity.NO_GRAVITY).setBackgroundColor(
                    context.resources.getColor(
                        R.color.colorTextPrimary
                    )
                ).setLocationByAttachedView(anchorView)
                .setTouchOutsideDismiss(true, anchorView)
                .setMatchParent(false).setMarginLeftAndRight(24, 14).show()
        }
    }
}
