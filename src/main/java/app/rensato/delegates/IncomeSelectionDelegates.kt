/*
 * Builds a list-adapter delegate that draws the income-preference row for items whose flags carry
 * content type "INCOMEOPTION". When a view holder is created it binds the layout, sets horizontal
 * padding and attaches click handlers to the currency, minimum, maximum and info views. The first
 * three send a selection request through the callback, and the info view opens a tooltip. On every
 * bind, IncomeItemBinder fills the texts and the radio and checkbox state from the current item.
 * It then reattaches change listeners, which send a copied item back through the same callback as
 * a RangeSelection.
 */
@file:JvmName("IncomeSelectionDelegates")

package app.rensato.delegates

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import bindings.IncomeSelectionBinding
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToOptionUI
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.utils.tooltip.ToolTip
import com.telishaadi.android.R
import delegatedsl.AdapterLayoutContainer
import delegatedsl.LayoutContainerListDelegate

/**
 * The padding is applied to the left and right of the row only. partnerPrefExp only changes the
 * wording of the "doesn't matter" option.
 */
fun createIncomeDelegate(
    callback: (RensaToSelection) -> Unit,
    partnerPrefExp: ExperimentBucket,
    padding: Int
): AdapterDelegate<List<RensaToOptionUI>> = LayoutContainerListDelegate<RensaToOptionUI, RensaToOptionUI>(
    R.layout.list_item_delegate_match_pool_screen_income_selection,
    { item, _, _ ->
        item.flags.contentType == "INCOMEOPTION"
    },
    {
        val binding = IncomeSelectionBinding.bind(itemView)
        (this.itemView).setPadding(padding, 0, padding, 0)
        // The currency request uses a literal title, while the min and max requests take their
        // titles from string resources. The type tag is what tells the receiver which picker was
        // asked for.
        fun onCurrencyClick(v: View) {
            callback(
                RensaToSelection.CurrencySelection(
                    selectedField = item,
                    title = "Currency",
                    currencyselectiontype = "CURRENCYSELECTIONTYPE"
                )
            )
        }

        // Both the minimum and the maximum handler build a CurrencyPickerSelection. Only the
        // resource title and the FROM/TO type tag tell them apart.
        fun onIncomeMinClick(v: View) {
            callback(
                RensaToSelection.CurrencyPickerSelection(
                    selectedField = item,
                    title = v.context.resources.getString(
                        R.string.pp_label_annual_income_min
                    ),
                    currencyselectiontype = "INCOMEFROMSELECTIONTYPE"
                )
            )
        }

        fun onIncomeMaxClick(v: View) {
            callback(
                RensaToSelection.CurrencyPickerSelection(
                    selectedField = item,
                    title = v.context.resources.getString(
                        R.string.pp_label_annual_income_max
                    ),
                    currencyselectiontype = "INCOMETOSELECTIONTYPE"
                )
            )
        }

        // The tooltip is anchored to the info button rather than to the clicked view, and a touch
        // outside it dismisses it.
        fun onIncomeInfoClick(v: View) {
            val ctx = v.context
            ctx?.let {
                ToolTip(ctx).setLayoutResourceId(
                    R.layout.layout_tip_image_text,
                    ctx.resources.getString(R.string.pp_tooltip_income_range)
                )
                    .setGravity(Gravity.NO_GRAVITY)
                    .setBackgroundColor(
                        ctx.resources.getColor(
                            `in`.dortarix.hypersdk.R.color.colorTextPrimary
                        )
                    )
                    .setLocationByAttachedView(binding.infoButton)
                    .setTouchOutsideDismiss(true, v)
                    .setMatchParent(false)
                    .setMarginLeftAndRight(24, 14)
                    .show()
            }
        }
        // The click listeners are attached once per view holder, not on each bind.
        binding.currencyText.setOnClickListener {
            onCurrencyClick(it)
        }
        binding.minIncomeText.setOnClickListener {
            onIncomeMinClick(it)
        }
        binding.maxIncomeText.setOnClickListener {
            onIncomeMaxClick(it)
        }
        binding.infoButton.setOnClickListener {
            onIncomeInfoClick(it)
        }

        // The registered binder runs on every bind and ignores the payload list, so each bind
        // refreshes the whole row.
        bindPayloads(IncomeItemBinder(
            partnerPrefExp = partnerPrefExp,
            binding = binding,
            container = this,
            callback = callback
        ))
    },
    { parent, layoutRes ->
        LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
    }
)

/**
 * Holds the view holder's binding and container so that each bind can reread container.item and
 * restore the view state.
 */
private class IncomeItemBinder(
    private val partnerPrefExp: ExperimentBucket,
    private val binding: IncomeSelectionBinding,
    private val container: AdapterLayoutContainer<RensaToOptionUI>,
    private val callback: (RensaToSelection) -> Unit
) : Function1<List<Any>, Unit> {

    // The listeners are detached while the checked states are assigned below and attached
    // afterwards, so those assignments do not reach the callbacks during binding.
    override fun invoke(it: List<Any>) {
        // In bucket B the option label becomes "Open to all"; in any other bucket this line leaves
        // the label as it is.
        if (partnerPrefExp == ExperimentBucket.B) {
            binding.doesntMatterOption.text = "Open to all"
        }

        binding.incomeOptions.setOnCheckedChangeListener(null)
        binding.includeNotSpecified.setOnCheckedChangeListener(null)
        // When the item or its income is null, the three texts become empty and "include not
        // specified" is unchecked.
        val item = container.item?.income
        binding.currencyText.text = item?.currency ?: ""
        binding.minIncomeText.text = item?.incomeMin ?: ""
        binding.maxIncomeText.text = item?.incomeMax ?: ""
        binding.includeNotSpecified.isChecked = item?.includeNotspecifiedIncome ?: false
        binding.displayValue.text = container.item.display_value

        // For example, showIncome = true checks the specify-range option and shows the min/max
        // range, while false checks "doesn't matter" and hides the range.
        if (container.item.flags.showIncome) {
            binding.specifyRangeOption.isChecked = true
            binding.rangeLayout.visibility = View.VISIBLE
        } else {
            binding.doesntMatterOption.isChecked = true
            binding.rangeLayout.visibility = View.GONE
        }

        binding.incomeOptions.setOnCheckedChangeListener { _, checkedId ->
            onIncomeOptionChanged(container, binding, callback, checkedId)
        }
        binding.includeNotSpecified.setOnCheckedChangeListener { _, checked ->
            onIncludeNotSpecifiedChanged(container, callback, checked)
        }
    }

    // Works on item.copy(). It sets showIncome from the checked radio id, shows or hides the range
    // at once without waiting for a rebind, and reports the item.
    private fun onIncomeOptionChanged(
        container: AdapterLayoutContainer<RensaToOptionUI>,
        binding: IncomeSelectionBinding,
        callback: (RensaToSelection) -> Unit,
        checkedId: Int,
    ) {
        val item = container.item?.copy()
        item?.let {
            // The result is true only for the specify-range button. For example, checking
            // rbIncomeDoesntMatter gives false.
            item.flags.showIncome =
                checkedId != R.id.rbIncomeDoesntMatter && checkedId == R.id.rbIncomeSpecifyRange
            binding.rangeLayout.visibility =
                if (item.flags.showIncome) View.VISIBLE else View.GONE
            callback(RensaToSelection.RangeSelection(selectedField = it))
        }
    }

    // If the copied item has no income, the flag is not set, but the callback still receives the
    // item.
    private fun onIncludeNotSpecifiedChanged(
        container: AdapterLayoutContainer<RensaToOptionUI>,
        callback: (RensaToSelection) -> Unit,
        checked: Boolean
    ) {
        val item = container.item?.copy()
        item?.let {
            it.income?.includeNotspecifiedIncome = checked
            callback(RensaToSelection.RangeSelection(selectedField = it))
        }
    }
}
