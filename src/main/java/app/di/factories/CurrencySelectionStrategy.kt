/*
 * Saves a currency picked from a list into the income part of the UI model, then passes the
 * updated income to IncomeMapper. The options for the dialog come from ContactFilterDataSource.
 */
package app.di.factories

import app.rensato.contact.ContactFilterDataSource
import com.zalvara.android.ui.match_pool_screens_soa.data.db.entity.ContactFilterSubValueModel
import com.zalvara.android.ui.match_pool_screens_soa.model.IncomeData
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToOptionUI
import rensato.IncomeMapper

class CurrencySelectionStrategy (
    private val selectionsRepo: ContactFilterDataSource,
    private val incomeRepo: IncomeMapper
    ) : SelectionStrategy {

    override suspend fun saveSelection(
        ui: RensaToOptionUI,
        list: List<ContactFilterSubValueModel>
    ) {
        // Throws NoSuchElementException if no item is selected.
        val currency = list.first { it.selected }
        ui.income?.currency = currency.display_value
        ui.income?.baseCurrency = currency.keyValue

        // If income is null, the fields above are skipped and an empty baseCurrency is passed.
        incomeRepo.mapIncome(IncomeData(ui, baseCurrency = ui.income?.baseCurrency
            ?: ""))
    }

    override suspend fun loadOptions(ui: RensaToOptionUI): List<ContactFilterSubValueModel> =
        selectionsRepo.loadCitySubValues(ui)   // list for the currency dialog

}
