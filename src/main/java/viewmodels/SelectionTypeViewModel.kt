/*
 * The option type set through setOptionType steers both the list that loads and the income field a
 * pick writes, so it must be set before the rows load. fetchRensaToOption builds a new option
 * around a copied income block and, for a minimum or maximum, hands that option to the data source
 * to adjust the other bound.
 */
package viewmodels

import app.rensato.contact.ContactFilterDataSource
import com.zalvara.android.ui.match_pool_screens_soa.data.db.entity.ContactFilterSubValueModel
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToOptionUI
import javax.inject.Inject

/**
 * Single-choice picker of the income option's parts: its currency (CURRENCYSELECTIONTYPE), its
 * minimum (INCOMEFROMSELECTIONTYPE) or its maximum (INCOMETOSELECTIONTYPE). The pick is written
 * into the option's income block, and a minimum above the maximum (or the reverse) is corrected.
 */
open class SelectionTypeViewModel @Inject constructor(
    contactFilterDataSource: ContactFilterDataSource
) : SingleSelectionViewModel(contactFilterDataSource) {

    /**
     * Any value other than the two income constants behaves as currency in both when blocks.
     */
    private var optionType: String = CURRENCY

    fun setOptionType(optionType: String) {
        this.optionType = optionType
    }

    override suspend fun loadSubValues(option: RensaToOptionUI): List<ContactFilterSubValueModel> =
        when (optionType) {
            INCOME_FROM -> contactFilterDataSource.loadFromIncomeOptions(option)
            INCOME_TO -> contactFilterDataSource.loadToIncomeOptions(option)
            else -> contactFilterDataSource.loadCitySubValues(option)
        }

    override suspend fun fetchRensaToOption(): RensaToOptionUI? {
        val current = currentOption ?: return null
        // With nothing ticked the current option comes back unedited; with no current option,
        // null.
        val picked = getSelectedSubValues().firstOrNull() ?: return current
        // The copy keeps the writes below off the current option's income; option holds this copy,
        // so every write shows in the result.
        val income = (current.income ?: RensaToOptionUI.Income()).copy()
        val option = current.copy(income = income)
        when (optionType) {
            INCOME_FROM -> {
                income.incomeMin = picked.display_value
                // The option already holds the new minimum when the data source adjusts the
                // maximum.
                contactFilterDataSource.adjustIncomeMax(option)
            }
            INCOME_TO -> {
                income.incomeMax = picked.display_value
                contactFilterDataSource.adjustIncomeMin(option)
            }
            else -> {
                income.currency = picked.display_value
                income.baseCurrency = picked.keyValue
            }
        }
        return option
    }

    companion object {
        const val CURRENCY = "CURRENCYSELECTIONTYPE"
        const val INCOME_FROM = "INCOMEFROMSELECTIONTYPE"
        const val INCOME_TO = "INCOMETOSELECTIONTYPE"
    }
}
