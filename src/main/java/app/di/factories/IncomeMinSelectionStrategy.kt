/*
 * Stores the chosen lower income bound on the UI model and then has the data source adjust the
 * upper bound, mirroring the max strategy. Options come from the from-income list.
 */
package app.di.factories

import app.rensato.contact.ContactFilterDataSource
import com.zalvara.android.ui.match_pool_screens_soa.data.db.entity.ContactFilterSubValueModel
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToOptionUI

class IncomeMinSelectionStrategy(
    private val selectionsRepo: ContactFilterDataSource
    ) : SelectionStrategy {

    override suspend fun saveSelection(
        ui: RensaToOptionUI,
        list: List<ContactFilterSubValueModel>
    ) {
        ui.income?.apply {
            // Throws NoSuchElementException if income exists but nothing in the list is selected.
            val itemSelected = list.first { it.selected }
            incomeMin = itemSelected.display_value
        }
        selectionsRepo.adjustIncomeMax(ui)

    }

    override suspend fun loadOptions(ui: RensaToOptionUI): List<ContactFilterSubValueModel> =
        selectionsRepo.loadFromIncomeOptions(ui)

}
