package app.lookup

import com.zalvara.android.ui.advanced_search.dataLayer.entities.preference_load.QueryResponseModel
import com.zalvara.android.ui.advanced_search.dataLayer.repository.ICacheDataSource
import javax.inject.Inject

/**
 * The preference pickers' lookup tables, read from the advanced search's data source (the tables
 * it fetches once from the server and keeps): an option's table is named by its key; the currency
 * table's rows refer to their country, the income rows to their currency.
 */
class PreferenceLookupImpl @Inject constructor(private val tables: ICacheDataSource) : PreferenceLookup {

    override fun resolveCode(value: String): String = tables.getDataFromCurrencyTable().firstOrNull { it.display_value == value }?.value ?: value

    /** The currencies of the countries [list]. */
    override fun findByCodes(list: List<String>): List<QueryResponseModel>? = tables.getCurrency(list)

    override fun getStates(code: String): List<QueryResponseModel>? = tables.getDataFromStateTable().filter { it.ref_id == code }

    override fun findOne(tableName: String, code: String): QueryResponseModel = tables.getDisplayValue(tableName, code)

    override fun getDisplayName(value: String): String = tables.getDisplayValue("currency", value).display_value.orEmpty()

    override fun getEducation(value: String): List<QueryResponseModel> = tables.getDBData("education").filter { it.ref_id == value }

    override fun getOccupation(value: String): List<QueryResponseModel> = tables.getDataFromOccupationTable().filter { it.ref_id == value }

    override fun getCity(cityId: String): List<QueryResponseModel> = tables.getDataFromCityTable().filter { it.ref_id == cityId }

    override fun getDataFromCurrencyTable(): List<QueryResponseModel>? = tables.getDataFromCurrencyTable()

    override fun getDataFromDataListTable(tableValue: String): List<QueryResponseModel>? = tables.getDBData(tableValue)

    override fun getFromIncome(currencyType: String?): List<QueryResponseModel>? = tables.getFromIncome(currencyType)

    /** The incomes of currency [code] up to income [currencyType] (the mapper passes the income first). */
    override fun getFromIncome(currencyType: String, code: String): List<QueryResponseModel>? = tables.getFromIncome(currencyType, code)

    override fun getToIncome(currencyType: String?): List<QueryResponseModel>? = tables.getToIncome(currencyType)

    override fun getToIncome(currencyType: String, code: String): List<QueryResponseModel>? = tables.getToIncome(currencyType, code)

    /** The currency [value] (the income mapper's base currency). */
    override fun getCurrency(value: String): QueryResponseModel = tables.getDisplayValue("currency", value)

    override fun getCaste(value: String): List<QueryResponseModel>? = tables.getCaste(listOf(value), null)

    /** The currency of the country [value] (the member's country), an empty row without one. */
    override fun getCountryCurrency(value: String): QueryResponseModel = tables.getCurrency(listOf(value)).firstOrNull() ?: QueryResponseModel()
}
