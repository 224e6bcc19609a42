package viewmodel

import app.rensato.contact.ContactFilterDataSource
import viewmodels.SelectionTypeViewModel
import javax.inject.Inject

/**
 * The income-part picker as the single-selection dialog uses it: the dialog names the part it
 * edits (currency, minimum or maximum) through [addParentValue].
 */
class MatchPoolParentSelectionsViewModel @Inject constructor(
    contactFilterDataSource: ContactFilterDataSource
) : SelectionTypeViewModel(contactFilterDataSource) {

    /** Sets the income part ([optionType] is one of the *SELECTIONTYPE names) this dialog edits. */
    fun addParentValue(optionType: String) {
        setOptionType(optionType)
    }
}
