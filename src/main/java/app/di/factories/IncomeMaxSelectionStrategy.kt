/*
 * Stores the chosen upper income bound on the UI model and then asks the data source to adjust the
 * lower bound. Options come from the data source's to-income list.
 */
package app.di.factories

import app.rensato.contact.ContactFilterDataSource
import com.zalvara.android.ui.match_pool_screens_soa.data.db.entity.ContactFilterSubValueModel
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToOptionUI

class IncomeMaxSelectionStrategy(
    private val selectionsRepo: ContactFilterDataSource
    ) : SelectionStrategy {

    override suspend fun saveSelection(
        ui: RensaToOptionUI,
        list: List<ContactFilterSubValueModel>
    ) {
        // When income is null, the selection is not read at all, so an empty selection does not
        // throw.
        ui.income?.apply {
            val itemSelected = list.first { it.selected }
            incomeMax = itemSelected.display_value
        }
        // Runs even when income is null.
        selectionsRepo.adjustIncomeMin(ui)

    }

    override suspend fun loadOptions(ui: RensaToOptionUI): List<ContactFilterSubValueModel> =
        selectionsRepo.loadToIncomeOptions(ui)

}
