/*
 * Builds two list-row delegates for option items: rows with content type "TEXTOPTIONWITHCHECKBOX"
 * get a checkbox layout, and rows with "TEXTOPTION" get a spinner layout. Both kinds of row show
 * the item title and a summary from getSelectionSummary, which falls back to defaultValueFor. User
 * actions go to the caller's callback as RensaToSelection values. Experiment bucket B changes the
 * summary text and lets it wrap to three lines.
 */
package app.rensato.delegates

import android.view.LayoutInflater
import android.view.View
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.zalvara.android.ui.match_pool_screens_soa.model.MPValue
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToOptionUI
import com.zalvara.android.ui.match_pool_screens_soa.model.shouldShowPopup
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.utils.ViewUtils
import com.telishaadi.android.R
import databinding.ListItemOptionBinding
import databinding.ListItemSpinnerBinding
import adapterdsl.LayoutContainerAdapterDelegate

/**
 * The "children" key always gets fixed text. Every other key gets the bucket-dependent default
 * from ViewUtils.
 */
fun defaultValueFor(key: String, partnerPrefExp: ExperimentBucket): String {
    return if (key == "children") "Doesn't Matter" else ViewUtils.getDefaultValueOption(partnerPrefExp)
}

fun createCheckboxDelegate(
    callback: (RensaToSelection) -> Unit,
    partnerPrefExp: ExperimentBucket,
    padding: Int,
): AdapterDelegate<List<RensaToOptionUI>> {
    return LayoutContainerAdapterDelegate<RensaToOptionUI, RensaToOptionUI>(
        R.layout.list_item_spinner_checkbox_delegate_cf_value,
        { item, _, _ -> item.flags.contentType == "TEXTOPTIONWITHCHECKBOX" },
        { vh ->
            val binding = ListItemOptionBinding.bind(vh.itemView)

            // Only horizontal padding is set. It is applied once, when the view holder is created,
            // because padding is fixed for the whole delegate.
            vh.itemView.setPadding(padding, 0, padding, 0)

            // vh.item is read when the click happens, so the callback gets the item bound at that
            // moment.
            binding.optionContainer.setOnClickListener {
                callback(RensaToSelection.ResetSelection(vh.item))
            }

            vh.onBind {
                // The listener is attached before isChecked is assigned below, so that
                // programmatic assignment also reaches it and the pressed check filters it out.
                binding.includeCheckbox.setOnCheckedChangeListener { buttonView, isChecked ->
                    // Only user taps count; setChecked during binding is ignored
                    if (buttonView.isPressed) {
                        val updated = copyWithIncludeFlag(vh.item, isChecked)
                        callback(RensaToSelection.RangeSelection(updated))
                    }
                }

                binding.titleText.text = vh.item.display_value
                binding.selectedValueText.text = getSelectionSummary(vh.item, partnerPrefExp)

                applyMultiLine(binding, partnerPrefExp)

                binding.includeCheckbox.isChecked = getIncludeFlag(vh.item)
                // Hiding with GONE rather than leaving the view in place means the row keeps no
                // empty checkbox space.
                if (vh.item.flags.showMiscField) {
                    binding.includeCheckbox.text = getMiscFieldLabel(binding, vh.item)
                    binding.includeCheckbox.visibility = View.VISIBLE
                } else {
                    binding.includeCheckbox.visibility = View.GONE
                }
            }
        },
        { parent, layout ->
            LayoutInflater.from(parent.context)
                .inflate(layout, parent, false)
        }
    )
}

/**
 * Any key other than "manglik" reads includeEggiterian, including keys that are neither "manglik"
 * nor "diet".
 */
fun getIncludeFlag(item: RensaToOptionUI): Boolean = when (item.key) {
    "manglik" -> item.flags.includeManglik
    "diet" -> item.flags.includeEggiterian
    else -> item.flags.includeEggiterian
}

/**
 * Unknown keys get an empty label.
 */
fun getMiscFieldLabel(binding: ListItemOptionBinding, item: RensaToOptionUI): String {
    val context = binding.root.context ?: return ""
    return when (item.key) {
        "manglik" -> context.resources.getString(R.string.pp_chkbox_message_include_profiles_dont_know_manglik_or_not)
        "diet" -> context.resources.getString(R.string.pp_chkbox_include_eggetarian)
        else -> ""
    }
}

/**
 * In bucket B, each option shows its display_value, or its name when that is null or blank. For
 * example, "Veg" plus a blank value named "Jain" gives "Veg, Jain". Other buckets always show the
 * constant text.
 */
fun summarizeSelectedValues(
    selectedOptions: List<MPValue>,
    partnerPrefExp: ExperimentBucket,
): String {
    return if (partnerPrefExp == ExperimentBucket.B) {
        selectedOptions.joinToString(", ") { it.display_value?.takeIf { value -> value.isNotBlank() } ?: it.name }
    } else {
        "Multiple Selected"
    }
}

/**
 * A null list gives the default. More than one option gives the joined summary. Exactly one option
 * with a usable display_value or name gives that text. An empty list, or one option with both
 * fields blank, falls through to the default.
 */
fun getSelectionSummary(item: RensaToOptionUI, partnerPrefExp: ExperimentBucket): String {
    val options = item.selectedValues ?: return defaultValueFor(item.key, partnerPrefExp)
    return when {
        options.size > 1 -> summarizeSelectedValues(options, partnerPrefExp)
        options.size == 1 && (!options[0].display_value.isNullOrBlank() || options[0].name.isNotEmpty()) ->
            options[0].display_value?.takeIf { it.isNotBlank() } ?: options[0].name
        else -> defaultValueFor(item.key, partnerPrefExp)
    }
}

/**
 * Other buckets leave the view's layout settings unchanged.
 */
fun applyMultiLine(binding: ListItemOptionBinding, partnerPrefExp: ExperimentBucket) {
    if (partnerPrefExp == ExperimentBucket.B) {
        binding.selectedValueText.isSingleLine = false
        binding.selectedValueText.maxLines = 3
    }
}

/**
 * Only the "manglik" and "diet" keys set a flag on the copy. For any other key the copy's flags
 * are not assigned.
 */
fun copyWithIncludeFlag(item: RensaToOptionUI, enabled: Boolean): RensaToOptionUI {
    return item.copy().apply {
        when (key) {
            "manglik" -> flags.includeManglik = enabled
            "diet" -> flags.includeEggiterian = enabled
        }
    }
}

fun createSpinnerDelegate(
    spinnerCallback: (RensaToSelection) -> Unit,
    partnerPrefExp: ExperimentBucket,
    padding: Int,
): AdapterDelegate<List<RensaToOptionUI>> {
    return LayoutContainerAdapterDelegate<RensaToOptionUI, RensaToOptionUI>(
        R.layout.list_item_spinner_delegate_cf_value,
        { item, _, _ -> item.flags.contentType == "TEXTOPTION" },
        { vh ->
            val binding = ListItemSpinnerBinding.bind(vh.itemView)
            vh.itemView.setPadding(padding, 0, padding, 0)

            binding.optionContainer.setOnClickListener {
                // AnchorSelection passes the summary TextView along with the item, so the callback
                // can position against it. Otherwise the row sends the same ResetSelection as the
                // checkbox row.
                if (shouldShowPopup(vh.item)) {
                    spinnerCallback(RensaToSelection.AnchorSelection(vh.item, binding.optionContactFilter))
                } else {
                    spinnerCallback(RensaToSelection.ResetSelection(vh.item))
                }
            }

            vh.onBind {
                binding.titleText.text = vh.item.display_value
                binding.optionContactFilter.text = getSelectionSummary(vh.item, partnerPrefExp)
                applySpinnerMultiLine(binding, partnerPrefExp)

                // The warning needs both the item's flag and at least one selected value. A null
                // or empty selection hides it.
                binding.warningText.visibility = if (vh.item.flags.showWarning && !vh.item.selectedValues.isNullOrEmpty()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        },
        { parent, layout ->
            LayoutInflater.from(parent.context)
                .inflate(layout, parent, false)
        }
    )
}

/**
 * Does the same as applyMultiLine, but for the spinner row's summary view.
 */
fun applySpinnerMultiLine(binding: ListItemSpinnerBinding, partnerPrefExp: ExperimentBucket) {
    if (partnerPrefExp == ExperimentBucket.B) {
        binding.optionContactFilter.isSingleLine = false
        binding.optionContactFilter.maxLines = 3
    }
}
