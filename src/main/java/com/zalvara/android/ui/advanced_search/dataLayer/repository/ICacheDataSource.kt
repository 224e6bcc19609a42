package com.zalvara.android.ui.advanced_search.dataLayer.repository

import com.zalvara.android.ui.advanced_search.dataLayer.entities.preference_load.QueryResponseModel

/** The lookup tables the advanced search's form offers its values from. */
interface ICacheDataSource {
    fun getDataFromStateTable(): MutableList<QueryResponseModel>
    fun getDataFromCityTable(): MutableList<QueryResponseModel>
    fun getDataFromCurrencyTable(): MutableList<QueryResponseModel>
    fun getDataFromCasteTable(): MutableList<QueryResponseModel>
    fun getDataFromOccupationTable(): MutableList<QueryResponseModel>
    /** The incomes of [currency]. */
    fun getFromIncome(currency: String?): MutableList<QueryResponseModel>
    fun getToIncome(currency: String?): MutableList<QueryResponseModel>
    /** The incomes of [currency] up to [incomeId] (the lower ends below a picked upper end). */
    fun getFromIncome(incomeId: String?, currency: String?): MutableList<QueryResponseModel>
    /** The incomes of [currency] from [incomeId] on (the upper ends above a picked lower end). */
    fun getToIncome(incomeId: String?, currency: String?): MutableList<QueryResponseModel>
    /** The currencies of the countries [value]. */
    fun getCurrency(value: List<String>): MutableList<QueryResponseModel>
    fun getCity(value: List<String>?): MutableList<QueryResponseModel>
    fun getDataFromRelationShipTable(value: List<String>?): MutableList<QueryResponseModel>
    /** The row of [tag] whose value (or id) is [value]; a row of [value] itself when the table has none. */
    fun getDisplayValue(tag: String, value: String?): QueryResponseModel
    fun getOccupation(value: List<String>?): MutableList<QueryResponseModel>
    fun getCaste(religion: List<String>?, value: List<String>?): MutableList<QueryResponseModel>
    fun getState(value: List<String>?): MutableList<QueryResponseModel>
    fun getDisplayValueList(tag: String, value: List<String>?): MutableList<QueryResponseModel>
    fun getDBData(tag: String): MutableList<QueryResponseModel>
}
