/*
 * Declares lookups that return QueryResponseModel rows, keyed by codes, plain values, table names,
 * currency types or city ids.
 */
package app.lookup

import com.zalvara.android.ui.advanced_search.dataLayer.entities.preference_load.QueryResponseModel

/**
 * Most list lookups return nullable lists, so callers handle null as well as empty. findOne,
 * getCurrency and getCountryCurrency return one non-null model.
 */
interface PreferenceLookup{
    /**
     * Like getDisplayName, this maps one String to another and never returns null.
     */
    fun resolveCode(value: String): String

    fun findByCodes(list: List<String>): List<QueryResponseModel>?

    fun getStates(code: String): List<QueryResponseModel>?

    fun findOne(tableName: String, code: String): QueryResponseModel

    fun getDisplayName(value: String): String

    /**
     * Unlike most list lookups, getEducation, getOccupation and getCity return non-null lists, so
     * callers need to handle only the empty case.
     */
    fun getEducation(value: String): List<QueryResponseModel>

    fun getOccupation(value: String): List<QueryResponseModel>

    fun getCity(cityId: String): List<QueryResponseModel>

    /**
     * This is the only lookup that takes no argument, and it may return null.
     */
    fun getDataFromCurrencyTable(): List<QueryResponseModel>?

    fun getDataFromDataListTable(tableValue: String): List<QueryResponseModel>?

    fun getFromIncome(currencyType: String?): List<QueryResponseModel>?

    fun getFromIncome(currencyType: String, code: String): List<QueryResponseModel>?

    fun getToIncome(currencyType: String?): List<QueryResponseModel>?

    fun getToIncome(currencyType: String, code: String): List<QueryResponseModel>?

    fun getCurrency(value: String): QueryResponseModel

    /**
     * getCaste returns a nullable list even though it is keyed by a single value.
     */
    fun getCaste(value: String): List<QueryResponseModel>?

    fun getCountryCurrency(value: String): QueryResponseModel
}
