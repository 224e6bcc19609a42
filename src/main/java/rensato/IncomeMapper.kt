/*
 * Fills in the currency and the min/max income labels of an IncomeData's income option from lookup
 * tables. mapIncome chooses a path: first a matching income range in the base currency, then the
 * currency of the selected countries, then the fallback chain in resolveBaseCurrency, which passes
 * the chosen code to applyIncomeRange. Every result is written into rensaToOptionObj.income in
 * place. If that income is null, nothing changes.
 */
package rensato

import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.ui.match_pool_screens_soa.model.IncomeData
import app.lookup.PreferenceLookup

class IncomeMapper(
    val lookupDao: PreferenceLookup,
    private val appPreferenceHelper: AppPreferenceHelper,
) {

    /**
     * Currency is picked in this order: the income's own baseCurrency, then data.baseCurrency,
     * then the getCountryCurrency value for the member's country, then the first currency table
     * entry, then "INR". A blank value counts as missing at every step.
     */
    private fun resolveBaseCurrency(data: IncomeData) {
        val baseCurrency = if (data.rensaToOptionObj.income?.baseCurrency.isNullOrBlank())
            data.baseCurrency else data.rensaToOptionObj.income?.baseCurrency
        if (baseCurrency.isNullOrBlank())
            applyIncomeRange(
                lookupDao.getCountryCurrency(appPreferenceHelper.getMemberInfo().country.orEmpty())?.value.orEmpty()
                    .ifBlank {
                        lookupDao.getDataFromCurrencyTable()?.firstOrNull()?.value
                            ?: "INR"
                    }, data
            )
        else applyIncomeRange(baseCurrency, data)
    }

    private fun applyIncomeRange(
        currency: String,
        data: IncomeData

    ) {
        // The min label comes from the first from-income row and the max label from the last
        // to-income row. If only one list has rows, the other label is set to an empty string.
        val baseCurrencyModel = lookupDao.getCurrency(currency)
        val fromIncomelst = lookupDao.getFromIncome(currency)
        val toIncomelst = lookupDao.getToIncome(currency)
        // When both lists are empty, the income is left unchanged and no other currency is tried.
        if (!fromIncomelst.isNullOrEmpty() || !toIncomelst.isNullOrEmpty()) {
            val fromIncome = fromIncomelst?.firstOrNull()

            val toIncome = toIncomelst?.lastOrNull()
            data.rensaToOptionObj.income?.apply {

                // baseCurrency falls back to the raw code when the currency table has no row for
                // it, while the display currency falls back to an empty string.
                this.baseCurrency = baseCurrencyModel?.value ?: currency
                this.currency = baseCurrencyModel?.display_value ?: ""
                this.incomeMax = toIncome?.display_value ?: ""
                this.incomeMin = fromIncome?.display_value ?: ""

            }
            return
        }

    }

    /**
     * Acts only when none of the selected countries' currency rows already matches the income's
     * baseCurrency; the first row is then applied. For example, with rows A and B: a baseCurrency
     * of B changes nothing, and a baseCurrency of C applies A.
     */
    private fun resolveSelectedCountries(
        data: IncomeData
    ) {
        if (data.selectedCountries.isNullOrEmpty().not()) {
            val selectedCountries = data.selectedCountries ?: ""
            val results = lookupDao.findByCodes(data.selectedCountries)
            val res =
                results?.firstOrNull { it.value == data.rensaToOptionObj.income?.baseCurrency }
            // If the lookup returns no rows, the method ends without trying resolveBaseCurrency.
            if (results.isNullOrEmpty().not() && res == null) {
                val baseCurrencyModel = results?.first()!!
                val fromIncomelst =
                    lookupDao.getFromIncome(
                        baseCurrencyModel.value.orEmpty(),
                    )
                val toIncomelst =
                    lookupDao.getToIncome(baseCurrencyModel.value.orEmpty())
                // As in applyIncomeRange, one non-empty list is enough, and the missing label
                // becomes empty.
                if (!fromIncomelst.isNullOrEmpty() || !toIncomelst.isNullOrEmpty()) {
                    val fromIncome = fromIncomelst?.firstOrNull()
                    val toIncome = toIncomelst?.lastOrNull()
                    data.rensaToOptionObj.income?.apply {
                        this.baseCurrency = baseCurrencyModel.value.toString()
                        this.currency = baseCurrencyModel.display_value ?: ""
                        this.incomeMax = toIncome?.display_value ?: ""
                        this.incomeMin = fromIncome?.display_value ?: ""
                    }
                }
            }
        } else resolveBaseCurrency(data)
    }

    /**
     * Main processing function. Call this with IncomeData.
     * If incomeData.incomeRange is null, the income is resolved from the selected countries.
     *
     * We mutate incomeData.rensaToOptionObj.income fields in-place.
     */
    fun mapIncome(
        incomeData: IncomeData,
    ) {
        // A null incomeRange, an empty one, and a list with no range in the base currency all go
        // to resolveSelectedCountries.
        incomeData.incomeRange?.let { ranges ->
            val baseCurrencyModel = lookupDao.getCurrency(incomeData.baseCurrency)
            if (ranges.isEmpty()) {
                resolveSelectedCountries(incomeData)
            } else {
                // Only the first range whose currency equals incomeData.baseCurrency is used.
                ranges.firstOrNull {
                    it.currency == incomeData.baseCurrency
                }?.let { selected ->
                    val fromIncomelst =
                        lookupDao.getFromIncome(
                            selected.from,
                            selected.currency
                        )
                    val toIncomelst =
                        lookupDao.getToIncome(
                            selected.to,
                            selected.currency
                        )
                    // This path needs rows in both lists. If the range's from or to value finds
                    // nothing, it switches to the resolveBaseCurrency chain instead of using the
                    // range.
                    if (!fromIncomelst.isNullOrEmpty() && !toIncomelst.isNullOrEmpty()) {
                        val fromIncome = fromIncomelst.first()
                        val toIncome = toIncomelst.last()
                        incomeData.rensaToOptionObj.income?.apply {
                            // Falls back to the raw baseCurrency code, or to an empty string when
                            // that is null.
                            this.baseCurrency = baseCurrencyModel?.value ?: incomeData.baseCurrency.orEmpty()
                            this.currency = baseCurrencyModel?.display_value ?: ""
                            this.incomeMax = toIncome.display_value ?: ""
                            this.incomeMin = fromIncome.display_value ?: ""
                        }
                    } else {
                        resolveBaseCurrency(incomeData)
                    }

                } ?: resolveSelectedCountries(incomeData)
            }

        } ?: resolveSelectedCountries(incomeData)
    }

}
