package viewmodels

import app.di.factory.BaseRensaToSelectionsViewModel
import app.rensato.contact.ContactFilterDataSource
import com.zalvara.android.ui.match_pool_screens_soa.data.db.entity.ContactFilterSubValueModel
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToOptionUI
import javax.inject.Inject

/**
 * Picker of an option that takes exactly one value (e.g. manglik): the rows are radio rows and a
 * pick replaces the previous one.
 */
open class SingleSelectionViewModel @Inject constructor(
    protected val contactFilterDataSource: ContactFilterDataSource
) : BaseRensaToSelectionsViewModel() {

    override fun getSelections(rensaToOptionObj: RensaToOptionUI, isPartnerPreference: Boolean) {
        loadRows(rensaToOptionObj) { option -> asRadioRows(loadSubValues(option)) }
    }

    /** The rows of [option]; subclasses read other lists. */
    protected open suspend fun loadSubValues(option: RensaToOptionUI): List<ContactFilterSubValueModel> =
        contactFilterDataSource.loadStateSubValues(option)

    /** A radio row cannot be unticked by a tap; ticking one unticks the others. */
    override fun onSubValueChanged(position: Int, displayVal: String, isChecked: Boolean) {
        if (!isChecked) return
        val rows = selectableRows()
        val index = position.takeIf { rows.getOrNull(it)?.display_value == displayVal }
            ?: rows.indexOfFirst { it.display_value == displayVal }
        if (index < 0) return
        deselectAll()
        rows[index].selected = true
        stateStream().value = SelectionState.Loaded(rows.toList())
    }

    private fun asRadioRows(rows: List<ContactFilterSubValueModel>) =
        rows.map { if (it.contentType == "RADIOOPTION") it else it.copy(contentType = "RADIOOPTION") }
}
