package rensato

import app.rensato.contact.PartnerPreferencesRepository
import com.zalvara.android.ui.match_pool_screens_soa.model.MPValue
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToOptionUI
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToRedesignOptionsUIData
import javax.inject.Inject

/**
 * The redesigned partner preferences (PartnerPreferencesApi through its repository). The detail
 * screens name it MatchPoolRedesignViewModel, MatchPoolBaseViewModel and MatchPoolViewModel.
 */
class RensaToRedesignViewModel @Inject constructor(repository: PartnerPreferencesRepository) : RensaToBaseViewModel(repository) {

    /** The age option the range screen shows. */
    var ageOption: RensaToOptionUI? = null
        private set

    /** Whether the options differ from [options] (the list first loaded). */
    fun hasChanges(options: List<RensaToRedesignOptionsUIData>): Boolean = options != getCurrentOptions()

    fun hasVisibleOptions(options: List<RensaToRedesignOptionsUIData>): Boolean =
        options.any { section -> section.listRensaToOptionObj.any { it.rensaToOptionObj.flags.isFieldVisible } }

    /** A suggestion picked on the main list: [option] carries it among its values. */
    fun updateValue(option: RensaToOptionUI, value: MPValue?) = replace(option)

    fun setAgeOption(option: RensaToOptionUI) {
        ageOption = option
    }

    /** A suggestion taken in a picker leaves the option's suggestions. */
    fun updateSuggestion(option: RensaToOptionUI, value: MPValue?) = dropSuggestion(option, value)

    fun addSuggestion(option: RensaToOptionUI, value: MPValue?) = dropSuggestion(option, value)

    private fun dropSuggestion(option: RensaToOptionUI, value: MPValue?) {
        val current = find(option.key) ?: return
        val left = current.suggestions?.suggestions?.filterNot { it.parentMPValue == value || it == value }
        replace(current.copy(suggestions = current.suggestions?.copy(suggestions = left?.toMutableList())))
    }
}
