package app.di.factory

import androidx.lifecycle.viewModelScope
import app.rensato.contact.PpaSuggestionsRepository
import com.melvozo.helpers.arch.Status
import com.zalvara.android.ui.match_pool_screens_soa.data.db.entity.ContactFilterSubValueModel
import com.zalvara.android.ui.match_pool_screens_soa.model.MPValue
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToOptionUI
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * View model of the partner-preferences screen: edited options and picked suggestions are stored
 * through the suggestions repository, and the save button sends every option to the server.
 */
class PartnerPreferencesViewModel @Inject constructor(
    private val ppaSuggestionsRepository: PpaSuggestionsRepository
) : BaseRensaToViewModel(ppaSuggestionsRepository) {

    override fun onOptionClicked(option: RensaToOptionUI) {
        selectionChanged = true
        viewModelScope.launch(ioDispatcher) { ppaSuggestionsRepository.saveFilterOption(option) }
        postScreenState(ScreenState.Idle)
    }

    override fun onOptionRemoved(option: RensaToOptionUI) {
        selectionChanged = true
        viewModelScope.launch(ioDispatcher) { ppaSuggestionsRepository.saveFilterOption(option) }
    }

    override fun onScreenReset() {
        val options = allOptions.ifEmpty { getVisibleOptions().orEmpty() }
        viewModelScope.launch(ioDispatcher) {
            val result = ppaSuggestionsRepository.updateRedesignFilters(options)
            postScreenState(if (result.status == Status.SUCCESS) ScreenState.Dismiss else ScreenState.Reset)
        }
    }

    /**
     * A suggestion was picked on the list: [option] already lists it; [value] is added if it does
     * not, then the option is stored.
     */
    fun addSuggestion(option: RensaToOptionUI, value: MPValue?) {
        val selected = option.selectedValues.orEmpty()
        if (value != null && selected.none { it.name == value.name }) {
            option.selectedValues = selected + value
        }
        onOptionRemoved(option)
    }

    /**
     * The suggestions picker was applied: the picked suggestions (each with the parent value it
     * belongs to) are added to the option [optionKey], which is then stored and closed like any
     * other pick. Values of [parentList] are attached to picks that carry no parent of their own.
     */
    fun applyParentSelection(
        optionKey: String,
        childSelectedItems: List<ContactFilterSubValueModel>,
        parentList: List<MPValue>
    ) {
        viewModelScope.launch {
            val option = allOptions.firstOrNull { it.key == optionKey }
                ?: ppaSuggestionsRepository.findOptionById(optionKey)
                ?: return@launch
            val suggestions = option.suggestions?.suggestions.orEmpty()
            val picked = childSelectedItems.map { row ->
                val suggestion = suggestions.firstOrNull { it.name == row.display_value }
                    ?: MPValue(row.keyValue, name = row.display_value)
                if (suggestion.parentMPValue != null) suggestion
                else suggestion.copy(parentMPValue = parentList.firstOrNull { it.value == row.subListParentKey })
            }
            val selected = option.selectedValues.orEmpty()
            val updated = option.copy(
                selectedValues = selected + picked.filter { p -> selected.none { it.name == p.name } }
            )
            updated.flags = updated.flags.copy(showSuggestions = false)
            onOptionClicked(updated)
        }
    }
}
