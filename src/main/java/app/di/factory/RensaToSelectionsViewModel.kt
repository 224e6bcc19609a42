package app.di.factory

import javax.inject.Named
import app.rensato.contact.ContactFilterDataSource
import app.rensato.contact.PpaSuggestionsRepository
import com.zalvara.android.ui.match_pool_screens_soa.model.MPValue
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToOptionUI
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import repository.MatchRepository
import repository.ProfileRepository
import javax.inject.Inject

/**
 * Multi-value picker of one preference option (religions, mother tongues, countries...). Rows
 * come from the contact-filter data source; on partner preferences the picks are also handed to
 * the suggestions repository, and the mother-tongue and country options go through their own
 * checks before they are saved.
 */
class RensaToSelectionsViewModel @Inject constructor(
    private val ppaSuggestionsRepository: PpaSuggestionsRepository,
    private val contactFilterDataSource: ContactFilterDataSource,
    matchRepository: MatchRepository,
    profileRepository: ProfileRepository,
    @Named("partnerPref") experimentBucket: ExperimentBucket
) : BaseRensaToSelectionsViewModel() {

    /** The option's values when the picker opened, to tell whether English was taken out. */
    private var initialSelection: List<MPValue> = emptyList()

    private var isPartnerPreference = false

    override fun getSelections(rensaToOptionObj: RensaToOptionUI, isPartnerPreference: Boolean) {
        this.isPartnerPreference = isPartnerPreference
        initialSelection = rensaToOptionObj.selectedValues.orEmpty()
        loadRows(rensaToOptionObj) { option ->
            // The search screen lists the alternate-search values of the option.
            if (screenName == "SEARCH") contactFilterDataSource.loadCitySubValues(option)
            else contactFilterDataSource.loadStateSubValues(option)
        }
    }

    override suspend fun fetchRensaToOption(): RensaToOptionUI? {
        val option = super.fetchRensaToOption() ?: return null
        if (isPartnerPreference) {
            ppaSuggestionsRepository.setSelectedValues(option, option.selectedValues.orEmpty().map { it.name })
        }
        return option
    }

    /**
     * Mother tongues: taking English out asks first; a list of specific languages without English
     * offers to add it; anything else is handed on as it is.
     */
    fun updateMotherTongue(ui: RensaToOptionUI) {
        postRows()
        val names = ui.selectedValues.orEmpty().map { it.name }
        val hasEnglish = names.any { it.equals("english", ignoreCase = true) }
        val hadEnglish = initialSelection.any { it.name.equals("english", ignoreCase = true) }
        stateStream().value = when {
            hadEnglish && !hasEnglish -> SelectionState.ShowRemoveEnglishDialog(ui)
            !hasEnglish && names.isNotEmpty() && names.none { isOpenValue(it) } ->
                SelectionState.ShowMotherTongueDialog(ui)
            else -> SelectionState.OptionClicked(ui)
        }
    }

    /** Countries: an empty pick falls back to the open value, then the option is handed on. */
    fun updateCountry(ui: RensaToOptionUI) {
        postRows()
        val option = if (ui.selectedValues.isNullOrEmpty()) {
            ui.copy(selectedValues = listOf(MPValue("Doesn't Matter")))
        } else ui
        stateStream().value = SelectionState.OptionClicked(option)
    }
}
