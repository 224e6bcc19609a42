/*
 * Binds the list rows whose content type is "TEXTOPTIONWITHSUGGESTION", showing an option's title,
 * selection summary and suggested values. createSuggestionDelegate inflates each row and sets its
 * click listeners; on every items update it checks whether unselected suggestions remain, then
 * bindSuggestions draws them as chips (bucket B) or as a first suggestion plus a "+N more" label
 * (other buckets). Picking a suggestion builds a copy of the option with the value appended to its
 * selected values and sends it to spinnerCallback as a ValueSelection. The shared pickedKeys list
 * records the key on each pick, and applyDistrictVisibility reads it to swap the district option
 * button for a placeholder.
 */
package app.rensato.delegates

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.forEach
import androidx.core.view.get
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.zalvara.android.ui.match_pool_screens_soa.model.MPValue
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToOptionUI
import com.zalvara.android.ui.match_pool_screens_soa.model.Suggestions
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.telishaadi.android.R
import tb.SuggestionsBinding
import delegatedsl.AdapterLayoutContainer
import delegatedsl.adapterDelegateLayoutContainer

/**
 * Every row bound through this object shares pickedKeys: keys are appended on each pick, so one
 * key can appear several times, and nothing in this object removes them.
 */
object SuggestionBinder {

    // Keys of options for which a suggestion has been picked
    private val pickedKeys: MutableList<String> = mutableListOf()

    /**
     * Returns the live list rather than a copy, so whatever a caller adds or clears changes what
     * applyDistrictVisibility sees.
     */
    fun getPickedKeys(): MutableList<String> {
        return pickedKeys
    }

    fun getSuggestionHintText(item: RensaToOptionUI): String {
        // Deletes "for you" in any letter case and leaves the spaces around it, so "Suggested for
        // you" becomes "Suggested " with a trailing space; a missing hint gives "".
        return item.suggestions?.suggestionHint?.replace("for you", "", ignoreCase = true) ?: ""
    }

    /**
     * Acts only for bucket A and the "district" key; every other row keeps whatever visibility its
     * views already had.
     */
    fun applyDistrictVisibility(binding: SuggestionsBinding, item: RensaToOptionUI, partnerPrefExp: ExperimentBucket) {
        if (partnerPrefExp == ExperimentBucket.A && item.key == "district") {
            if (pickedKeys.contains(item.key)) {
                binding.optionButton.visibility = View.INVISIBLE
                binding.placeholderView.visibility = View.VISIBLE
            } else {
                binding.optionButton.visibility = View.VISIBLE
                binding.placeholderView.visibility = View.GONE
            }
        }

    }

    fun applyMultiLineText(binding: SuggestionsBinding, partnerPrefExp: ExperimentBucket) {
        // Only bucket B lets the summary wrap, to at most three lines; other buckets leave the
        // view's line settings as they are.
        if (partnerPrefExp == ExperimentBucket.B) {
            binding.selectionSummaryText.isSingleLine = false
            binding.selectionSummaryText.maxLines = 3
        }
    }

    fun bindFlowLayout(
        suggestionsBinding: SuggestionsBinding,
        item: RensaToOptionUI,
        spinnerCallback: (RensaToSelection) -> Unit,
        partnerPrefExp: ExperimentBucket
    ) {

        suggestionsBinding.flowLayoutSuggestions.visibility = View.VISIBLE
        suggestionsBinding.firstSuggestionText.visibility = View.GONE
        suggestionsBinding.moreSuggestionsText.visibility = View.GONE

        // Hides and blanks every chip first, so chips from the previous binding do not stay
        // visible when fewer suggestions remain.
        clearFlowChildren(suggestionsBinding)

        // Only suggestions that are not selected yet are shown, in the child at the same position
        item.suggestions?.suggestions?.forEachIndexed { index, mpValue ->
            if (hasFlowChild(suggestionsBinding, index) && item.selectedValues?.contains(mpValue) != true) {
                // Chip i shows suggestion i, so skipped (already selected) suggestions leave
                // hidden gaps, and suggestions beyond the flow layout's child count are never
                // shown.
                val flowLayout = suggestionsBinding.flowLayoutSuggestions[index] as LinearLayout
                val textView = flowLayout.getChildAt(0) as TextView
                textView.text = mpValue.name
                flowLayout.visibility = View.VISIBLE

                // Captures this binding's index, so selectSuggestionAt picks the value at the
                // chip's own position.
                textView.setOnClickListener {
                    onSuggestionClicked(item, suggestionsBinding, partnerPrefExp, spinnerCallback, index, it)
                }
            }
        }
    }

    fun hasFlowChild(suggestionsBinding: SuggestionsBinding, index: Int): Boolean {
        return suggestionsBinding.flowLayoutSuggestions.childCount > index
    }

    /**
     * Expects every flow child to be a LinearLayout whose first child is a TextView; any other
     * view makes the casts throw.
     */
    fun clearFlowChildren(suggestionsBinding: SuggestionsBinding) {
        suggestionsBinding.flowLayoutSuggestions.forEach {
            it.visibility = View.GONE
            val textView = (it as LinearLayout).getChildAt(0) as TextView
            textView.text = ""
        }
    }

    fun createSuggestionDelegate(
        spinnerCallback: (RensaToSelection) -> Unit,
        partnerPrefExp: ExperimentBucket,
        padding: Int
    ): AdapterDelegate<List<RensaToOptionUI>>{
        // Rows are inflated only for items passing TextWithSuggestionFilter; the block runs once
        // per created view holder.
        return adapterDelegateLayoutContainer<RensaToOptionUI, RensaToOptionUI>(R.layout.list_item_spinner_suggestion_delegate_cf_value, TextWithSuggestionFilter::isTextWithSuggestion, SuggestionItemInflater::inflateView) {

            val binding = SuggestionsBinding.bind(itemView)

            itemView.setPadding(padding, 0, padding, 0)

            // The "+N more" label opens the full list through a TitleSelection, passing the hint
            // with "for you" removed.
            binding.moreSuggestionsText.setOnClickListener {
                spinnerCallback(RensaToSelection.TitleSelection(item(), getSuggestionHintText(item())))
            }

            binding.optionButton.setOnClickListener {
                spinnerCallback(RensaToSelection.ResetSelection(item()))
            }

            onItemsUpdated {
                applyDistrictVisibility(binding, item(), partnerPrefExp)

                // Because && stops early, hasSuggestions, which rewrites showSuggestions, only
                // runs while the flag is already true; a false flag is not recomputed here.
                if (item().flags.showSuggestions && hasSuggestions(item())) {
                    binding.suggestionTitleText.visibility = View.VISIBLE
                    bindSuggestions(binding, item(), partnerPrefExp, spinnerCallback)
                } else {
                    binding.suggestionTitleText.visibility = View.GONE
                    binding.firstSuggestionText.visibility = View.GONE
                    binding.moreSuggestionsText.visibility = View.GONE
                    binding.flowLayoutSuggestions.visibility = View.GONE
                }

                // This listener is set again on every update and selects the first suggestion
                // through onMoreClicked.
                binding.firstSuggestionText.setOnClickListener {
                    onMoreClicked(this, binding, partnerPrefExp, spinnerCallback, it)
                }

                binding.titleText.text = item().display_value

                applyMultiLineText(binding, partnerPrefExp)
                binding.selectionSummaryText.text = getSelectionSummary(item(), partnerPrefExp)
                // The warning shows only when the flag is set and at least one value is selected.
                binding.warningText.visibility = if (item().flags.showWarning && !item().selectedValues.isNullOrEmpty()) View.VISIBLE else View.GONE
            }

            // Hides only the "+N more" label; the first suggestion and title keep their state.
            onHideCount {
                binding.moreSuggestionsText.visibility = View.GONE
            }

            // Restores the option button that setPlaceholderVisible or applyDistrictVisibility
            // hid.
            onShowDistrict {
                binding.optionButton.visibility = View.VISIBLE
                binding.placeholderView.visibility = View.GONE
            }
        }
    }

    /**
     * Counts only suggestions not already selected: two suggestions, both selected, give false and
     * also set showSuggestions to false.
     */
    fun hasSuggestions(item: RensaToOptionUI) : Boolean {
        val filteredSuggestions = filterUnselectedSuggestions(item)
        return filteredSuggestions?.suggestions?.isNotEmpty() == true
    }

    private fun onSuggestionClicked(
        item: RensaToOptionUI,
        suggestionsBinding: SuggestionsBinding,
        partnerPrefExp: ExperimentBucket,
        spinnerCallback: (RensaToSelection) -> Unit,
        index: Int,
        it: View
    ) {
        // Only the "district" row swaps its button for the placeholder, and only in bucket A, as
        // setPlaceholderVisible checks.
        if (item.key == "district") {
            setPlaceholderVisible(suggestionsBinding, partnerPrefExp)
        }

        selectSuggestionAt(item, spinnerCallback, index, suggestionsBinding)
    }

    fun setPlaceholderVisible(binding: SuggestionsBinding, partnerPrefExp: ExperimentBucket) {
        if (partnerPrefExp == ExperimentBucket.A) {
            binding.optionButton.visibility = View.INVISIBLE
            binding.placeholderView.visibility = View.VISIBLE
        }
    }

    private fun onMoreClicked(
        adapterLayoutContainer: AdapterLayoutContainer<RensaToOptionUI>,
        binding: SuggestionsBinding,
        partnerPrefExp: ExperimentBucket,
        spinnerCallback: (RensaToSelection) -> Unit,
        it: View
    ) {
        // Mirrors onSuggestionClicked for the first suggestion: district placeholder first, then
        // the selection.
        if (adapterLayoutContainer.item().key == "district") {
            setPlaceholderVisible(binding, partnerPrefExp)
        }
        selectFirstSuggestion(adapterLayoutContainer.item(), spinnerCallback)
    }

    fun selectFirstSuggestion(item: RensaToOptionUI, spinnerCallback: (RensaToSelection) -> Unit) {
        // The selection is reported on this copy; item's own selectedValues is not reassigned
        // here.
        val optionUIWithSuggestionNavigateChild = item.copy()
        val suggestions = optionUIWithSuggestionNavigateChild.suggestions?.suggestions

        suggestions?.let {
            val selectedValues = item.selectedValues?.toMutableList()
            var selectedValue = MPValue("")

            // With an empty list nothing is recorded in pickedKeys, yet the callback below still
            // fires with a value whose name is "".
            if (suggestions.isNotEmpty()) {
                selectedValue = suggestions[0]
                suggestions.removeAt(0)
                pickedKeys.add(optionUIWithSuggestionNavigateChild.key)
                selectedValues?.add(selectedValue)
            }

            // When item had no selected values, selectedValues stays null, so the picked value is
            // reported by name but not added to the list.
            optionUIWithSuggestionNavigateChild.selectedValues = selectedValues

            spinnerCallback(RensaToSelection.ValueSelection(optionUIWithSuggestionNavigateChild, selectedValue.name, selectedValue.parentMPValue))

        }
    }

    // Returns a copy of the suggestions without the already selected values and updates the flag
    private fun filterUnselectedSuggestions(ui: RensaToOptionUI): Suggestions? {
        // Filters a copy of the suggestions so the list on ui is left as it was; only its
        // showSuggestions flag changes.
        val ui1 = ui.suggestions?.copy()
        // A null selectedValues counts as nothing selected, so every suggestion is kept.
        val unselectedSuggestions = ui1?.suggestions?.filter { ui.selectedValues?.contains(it) != true }

        ui1?.suggestions = unselectedSuggestions?.toMutableList()
        ui.flags.showSuggestions = unselectedSuggestions?.isNotEmpty() == true
        return ui1
    }

    fun bindSuggestions(
        suggestionsBinding: SuggestionsBinding,
        item: RensaToOptionUI,
        partnerPrefExp: ExperimentBucket,
        spinnerCallback: (RensaToSelection) -> Unit
    ) {
        // Counts every suggestion, selected ones included, so the title and "+N more" count can
        // include values the chips leave out.
        val suggestionSize: Int = item.suggestions?.suggestions?.size ?: 0
        val suggestionTitle = getSuggestionTitle(item.key, suggestionsBinding.root.context, suggestionSize)

        suggestionsBinding.suggestionTitleText.text = suggestionTitle
        // Overwrites the hint with this title, so getSuggestionHintText later works on the title
        // string.
        item.suggestions?.suggestionHint = suggestionTitle

        if (partnerPrefExp == ExperimentBucket.B) {
            bindFlowLayout(suggestionsBinding, item, spinnerCallback, partnerPrefExp)
        } else {

            // A single suggestion shows no "+N more".
            if (suggestionSize == 1) {
                suggestionsBinding.firstSuggestionText.text = item.suggestions?.suggestions?.get(0)?.name ?: ""
                suggestionsBinding.firstSuggestionText.visibility = View.VISIBLE
                suggestionsBinding.moreSuggestionsText.visibility = View.GONE
            } else if (suggestionSize > 1) {
                suggestionsBinding.firstSuggestionText.text = item.suggestions?.suggestions?.get(0)?.name ?: ""
                suggestionsBinding.firstSuggestionText.visibility = View.VISIBLE
                suggestionsBinding.moreSuggestionsText.visibility = View.VISIBLE
                // Three suggestions give "+2 more": the first is shown on its own and the other
                // two are counted.
                suggestionsBinding.moreSuggestionsText.text = "+" + (suggestionSize - 1) + " more"
            } else {
                // With no suggestions, the title shown by createSuggestionDelegate is hidden
                // again.
                suggestionsBinding.suggestionTitleText.visibility = View.GONE
                suggestionsBinding.firstSuggestionText.visibility = View.GONE
                suggestionsBinding.moreSuggestionsText.visibility = View.GONE
            }
        }
    }

    private fun selectSuggestionAt(
        item: RensaToOptionUI,
        spinnerCallback: (RensaToSelection) -> Unit,
        index: Int,
        suggestionsBinding: SuggestionsBinding
    ) {

        val optionUIWithSuggestionNavigateChild = item.copy()
        val suggestions = optionUIWithSuggestionNavigateChild.suggestions?.suggestions

        suggestions?.let {

            // Guards against a chip index beyond the list, for example after the list has shrunk
            // since binding; no callback is sent then.
            if (index >= suggestions.size) return

            val selectedValues = item.selectedValues?.toMutableList()
            var selectedValue = MPValue("")

            // After the index guard the list is never empty here, so the MPValue("") placeholder
            // is always replaced.
            if (suggestions.isNotEmpty()) {
                selectedValue = suggestions[index]
                // Hides the chip view only, so the other chips keep their positions. The
                // suggestions list itself is left unchanged here.
                suggestionsBinding.flowLayoutSuggestions[index].visibility = View.GONE
                // Records the key so a later rebind of a district row in bucket A keeps the
                // placeholder in place of the button.
                pickedKeys.add(optionUIWithSuggestionNavigateChild.key)
                selectedValues?.add(selectedValue)
            }

            optionUIWithSuggestionNavigateChild.selectedValues = selectedValues

            // Like selectFirstSuggestion, reports the copy with the picked name and its
            // parentMPValue.
            spinnerCallback(RensaToSelection.ValueSelection(optionUIWithSuggestionNavigateChild, selectedValue.name, selectedValue.parentMPValue))
        }
    }

    /**
     * A size of one or zero picks the single-form string and a size of two or more picks the
     * multiple-form string; keys not listed return "".
     */
    private fun getSuggestionTitle(key: String, context: Context, suggestionSize: Int): String{
        var title = ""
        when (key) {
            "mother_tongue" -> {
                title = if (suggestionSize > 1) {
                    context.resources.getString(R.string.pp_suggestion_mothertongue_multiple)
                } else {
                    context.resources.getString(R.string.pp_suggestion_mothertongue_single)
                }
            }
            "education" -> {
                title = if (suggestionSize > 1) {
                    context.resources.getString(R.string.pp_suggestion_education_multiple)
                } else {
                    context.resources.getString(R.string.pp_suggestion_education_single)
                }
            }
            "caste" -> {
                title = if (suggestionSize > 1) {
                    context.resources.getString(R.string.pp_suggestion_community_multiple)
                } else {
                    context.resources.getString(R.string.pp_suggestion_community_single)
                }
            }
            "district" -> {
                title = if (suggestionSize > 1) {
                    context.resources.getString(R.string.pp_suggestion_city_multiple)
                } else {
                    context.resources.getString(R.string.pp_suggestion_city_single)
                }
            }
        }
        return title
    }

    object SuggestionItemInflater {
        /**
         * Passing false for attachToRoot leaves it to the RecyclerView to attach the row.
         */
        fun inflateView(parent: ViewGroup, layoutRes: Int): View {
            return LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
        }
    }

    internal object TextWithSuggestionFilter {
        /**
         * Decides from the item's content type alone; the list and position are ignored.
         */
        fun isTextWithSuggestion(item: RensaToOptionUI, items: List<RensaToOptionUI>, position: Int): Boolean {
            return item.flags.contentType == "TEXTOPTIONWITHSUGGESTION"
        }
    }
}
