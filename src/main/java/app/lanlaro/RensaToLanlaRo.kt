package app.lanlaro

import com.zalvara.android.ui.match_pool_screens_soa.data.db.entity.ContactFilterSubValueModel
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToOptionUI
import app.lookup.RensaToRepository
import app.lookup.PreferenceLookup
import filterstrategy.DefaultFilterStrategy
import filterstrategy.FilterStrategy
import filterstrategy.IncomeRangeFilterStrategy
import filterstrategy.NestedFilterStrategy

/**
 * This class owns the entire income-filter sub-tree:
 *   - Building the sub-value list for the main income option
 *   - Building the "from" (min) and "to" (max) income radio-button lists
 *   - Adjusting min/max income when they are out of order
 */
class RensaToLanlaRo(
    private val lookupDao: PreferenceLookup,
    private val rensaToScreensDao: RensaToRepository
) {

    /**
     * Last strategy used to build sub-values.
     * Null until [buildSubValues] has been called once.
     */
    private var strategy: FilterStrategy? = null

    /**
     * Returns the sub-value list for [option], delegating to the appropriate strategy:
     *
     *   - **income_range** (key == "income_range") → [IncomeRangeFilterStrategy]
     *   - **nested values** (flags.hasNestedValues) → [NestedFilterStrategy]
     *   - **everything else** → [DefaultFilterStrategy]
     */
    fun buildSubValues(
        option: RensaToOptionUI,
        isAlternateSearch: Boolean = false
    ): List<ContactFilterSubValueModel> {
        // The key check comes before the nested-values flag, so "income_range" always gets the
        // income strategy even if it also has nested values. isAlternateSearch only reaches the
        // default strategy.
        val chosen = when {
            option.key == "income_range" ->
                IncomeRangeFilterStrategy(option, lookupDao, rensaToScreensDao)
            option.flags.hasNestedValues ->
                NestedFilterStrategy(option, lookupDao, rensaToScreensDao)
            else ->
                DefaultFilterStrategy(option, lookupDao, isAlternateSearch)
        }
        // Overwritten on every call, so it always holds the strategy from the most recent build.
        strategy = chosen
        return chosen.build()
    }

    /**
     * Returns the "from income" (min) radio-button list for [option].
     */
    fun buildFromIncomeOptions(option: RensaToOptionUI): List<ContactFilterSubValueModel> {
        // A missing income block passes a null currency and leaves the current min null, so no
        // entry is marked selected.
        val currency = option.income?.baseCurrency
        val currentMin = option.income?.incomeMin
        // Selection matches on display_value, not value. A null lookup gives an empty list.
        return lookupDao.getFromIncome(currency)?.map { income ->
            ContactFilterSubValueModel(
                income.value.toString(),
                income.display_value ?: "",
                income.display_value == currentMin,
                contentType = "RADIOOPTION"
            )
        } ?: emptyList()
    }

    /**
     * Returns the "to income" (max) radio-button list for [option].
     * Drops the entries before the position of the current min in the "from income" list.
     */
    fun buildToIncomeOptions(option: RensaToOptionUI): List<ContactFilterSubValueModel> {
        val currency = option.income?.baseCurrency
        val currentMax = option.income?.incomeMax
        val currentMin = option.income?.incomeMin

        var toIncomeOptions = lookupDao.getToIncome(currency)?.map { income ->
            ContactFilterSubValueModel(
                income.value.toString(),
                income.display_value ?: "",
                income.display_value == currentMax,
                contentType = "RADIOOPTION"
            )
        } ?: emptyList()

        val fromIncomeOptions = lookupDao.getFromIncome(currency) ?: emptyList()
        val list = arrayListOf<String?>()
        fromIncomeOptions.forEach { list.add(it.display_value) }
        // The min's position in the "from" list is used as an offset into the "to" list, so the
        // two lists are treated as aligned by index. For example, min at index 3 with 10 "to"
        // entries keeps entries 3..9 (7 entries).
        val index = list.indexOf(currentMin)
        // Index 0 means nothing to drop, and -1 means the min was not found; both leave the full
        // list.
        if (index != 0 && index != -1 && index < toIncomeOptions.size) {
            toIncomeOptions = toIncomeOptions.subList(index, toIncomeOptions.size)
        }

        return toIncomeOptions
    }

    /**
     * If the current max comes before the current min in the "from income" list,
     * sets the [RensaToOptionUI.income] minimum to the first "from income" entry.
     */
    fun adjustIncomeMin(rensaToOptionObj: RensaToOptionUI) {
        val currency = rensaToOptionObj.income?.baseCurrency
        val fromIncomeOptions = lookupDao.getFromIncome(currency) ?: emptyList()
        val currentMin = rensaToOptionObj.income?.incomeMin
        val currentMax = rensaToOptionObj.income?.incomeMax

        val list = arrayListOf<String?>()
        fromIncomeOptions.forEach { list.add(it.display_value) }

        // Despite the names, "Lower" holds the max's position and "Upper" holds the min's, both
        // taken from the "from" list.
        val indexOfLowerInList = list.indexOf(currentMax)
        val indexOfUpperInList = list.indexOf(currentMin)

        // If the min is missing, its index is -1, which is never greater than a found max, so
        // nothing changes. Example: max at 2 and min at 5 resets the min to entry 0.
        if (indexOfLowerInList != -1 &&
            (indexOfLowerInList < indexOfUpperInList) &&
            fromIncomeOptions.isNotEmpty()
        ) {
            rensaToOptionObj.income?.incomeMin = fromIncomeOptions[0].display_value.orEmpty()
        }
    }

    /**
     * If the current min's position is at or after the current max's position,
     * sets the [RensaToOptionUI.income] maximum to the "to income" entry at the min's position.
     */
    fun adjustIncomeMax(rensaToOptionObj: RensaToOptionUI) {
        val currency = rensaToOptionObj.income?.baseCurrency
        val currentMin = rensaToOptionObj.income?.incomeMin
        val currentMax = rensaToOptionObj.income?.incomeMax

        val toIncomeOptions = lookupDao.getToIncome(currency) ?: emptyList()
        val list = arrayListOf<String?>()
        toIncomeOptions.forEach { list.add(it.display_value) }

        val fromIncomeOptions = lookupDao.getFromIncome(currency) ?: emptyList()
        val fromList = arrayListOf<String?>()
        fromIncomeOptions.forEach { fromList.add(it.display_value) }
        // The min is looked up in the "from" list and the max in the "to" list, and their
        // positions are compared as if aligned.
        val indexOfLowerInList = fromList.indexOf(currentMin)
        val indexOfUpperInList = list.indexOf(currentMax)

        // If the max is missing (-1), any found min passes the check, so the max is set from the
        // min's position. Example: min at 4, max at 2 gives toIncomeOptions[4].
        if (indexOfLowerInList != -1 &&
            indexOfLowerInList >= indexOfUpperInList &&
            indexOfLowerInList < toIncomeOptions.size
        ) {
            rensaToOptionObj.income?.incomeMax =
                toIncomeOptions[indexOfLowerInList].display_value.orEmpty()
        }
    }
}
