/*
 * Drives the search form's income section: it picks a currency, then fills the currency list and
 * the ends of the income range from the search repository. loadIncome and setBaseCurrency both
 * lead into updateCurrency, which always sends the currency list and the enabled flag. The
 * selected currency, the range ends and the apply signal follow only when the currency is in the
 * currency table. The shared criteria object is changed in place by resetCriteria and
 * setBaseCurrency.
 */
package income

import app.advancedsearch2.SearchDataSource
import com.zalvara.android.ui.advanced_search.dataLayer.entities.field_validation.FieldValidationEntity
import com.zalvara.android.ui.advanced_search.dataLayer.entities.last_searched.SelectedCriteria
import com.zalvara.android.ui.advanced_search.dataLayer.entities.preference_load.QueryResponseModel
import rangeselector.RangeData

/** What the income section shows. */
interface MaritalStatusHandlerView {
    fun setCurrencyList(currencyList: List<String>)
    fun onIncomeCountrySummary(truncatedText: String)
    fun onIncomeSectionEnabled(enabled: Boolean)
    fun onSmartIncomeSectionEnabled(enabled: Boolean)
    fun onCurrencySelected(currency: QueryResponseModel)
    fun onMinDataChanged(minData: RangeData)
    fun onMaxDataChanged(maxData: RangeData)
    fun onApplyEnabled()
}

/**
 * The income section: the currency (the saved base currency, else the one of the member's
 * country), the incomes it offers and the saved range's ends ([SelectedCriteria.incomeRange]:
 * from and to codes). The section shows when the field rules make [property] editable.
 */
class IncomeRangeHandler(
    private val view: MaritalStatusHandlerView,
    private val repo: SearchDataSource,
    private val property: FieldValidationEntity.Field?
) {

    /**
     * Uses the criteria's countries, or else the member's country alone; with neither, the summary
     * reads "Doesn't Matter".
     */
    fun loadCountry(criteria: SelectedCriteria, memberCountry: String?) {
        val countries = criteria.country.orEmpty().ifEmpty { listOfNotNull(memberCountry) }
        view.onIncomeCountrySummary(countries.joinToString().ifEmpty { "Doesn't Matter" })
    }

    fun setIncludeNotSpecified(value: String?) = view.onSmartIncomeSectionEnabled(value == "Y")

    /** A saved range that is not a from and a to is dropped. */
    fun resetCriteria(criteria: SelectedCriteria) {
        // A saved range of one or three codes becomes empty, so updateCurrency falls back to the
        // first from row and the last to row.
        if (criteria.incomeRange?.size != 2) criteria.incomeRange = emptyList()
    }

    fun loadIncome(criteria: SelectedCriteria, memberCountry: String?) {
        // A null or empty saved currency falls back to the first currency the repository gives for
        // the member's country, or null when it gives none.
        val currency = criteria.basecurrency?.takeIf { it.isNotEmpty() }
            ?: repo.getCurrency(listOfNotNull(memberCountry)).firstOrNull()?.value
        updateCurrency(criteria, currency)
    }

    fun updateCurrency(criteria: SelectedCriteria, currency: String?) {
        val currencies = repo.getDataFromCurrencyTable()
        view.setCurrencyList(ArrayList(currencies.mapNotNull { it.value }))
        view.onIncomeSectionEnabled(property?.displayMode.equals("editable", true) && currency != null)
        // A null or unknown currency stops here, so the view keeps its earlier range and gets no
        // apply signal.
        val row = currencies.firstOrNull { it.value == currency } ?: return
        view.onCurrencySelected(row)
        val range = criteria.incomeRange.orEmpty()
        // For example, saved codes [a, b] pick the rows with ids a and b. A code with no match
        // takes the first from row here and the last to row below, and the to rows depend on the
        // chosen from.
        val from = repo.getFromIncome(currency).let { rows -> rows.firstOrNull { it.id == range.getOrNull(0) } ?: rows.firstOrNull() }
        val to = repo.getToIncome(from?.id, currency).let { rows -> rows.firstOrNull { it.id == range.getOrNull(1) } ?: rows.lastOrNull() }
        from?.let { view.onMinDataChanged(RangeData(it.id, it.display_value, currency)) }
        to?.let { view.onMaxDataChanged(RangeData(it.id, it.display_value, currency)) }
        view.onApplyEnabled()
    }

    fun setBaseCurrency(criteria: SelectedCriteria, currency: String?) {
        criteria.basecurrency = currency
        updateCurrency(criteria, currency)
    }
}
