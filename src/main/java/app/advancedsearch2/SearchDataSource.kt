/*
 * Declares the data source behind advanced search. Calls for the last search, field validation and
 * profile detail return a finished Resource. The matching-profile count comes back as LiveData.
 * The remaining calls return QueryResponseModel lists or single values, used as lookup choices and
 * display labels.
 */
package app.advancedsearch2

import androidx.lifecycle.LiveData
import com.zalvara.android.data.network.models.ProfileDetailModel
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.ui.advanced_search.dataLayer.entities.field_validation.FieldValidationEntity
import com.zalvara.android.ui.advanced_search.dataLayer.entities.last_searched.LastSearchedEntity
import com.zalvara.android.ui.advanced_search.dataLayer.entities.preference_load.QueryResponseModel
import com.zalvara.android.ui.advanced_search.dataLayer.entities.search.AdvanceSearch

interface SearchDataSource {

    /**
     * These calls return finished Resources, so callers handle an error status.
     */
    fun getLastSearchedValues(): Resource<LastSearchedEntity> // fetch last search query
    /**
     * This is the only call that returns LiveData, so its Resource arrives later instead of being
     * ready on return. The query may be null.
     */
    fun loadProfilesMatchingCriteria(mQuery: AdvanceSearch?): LiveData<Resource<Int>>
    fun getFieldValidationValues(): Resource<FieldValidationEntity>

    //For Profile Detail fetch
    fun searchProfileByIdLanguage(language: String?, profileId: String?): Resource<ProfileDetailModel>
    /**
     * This is the same lookup as searchProfileByIdLanguage but takes no language argument, so
     * callers choose by whether they have one.
     */
    fun searchProfileByIdNoLanguage(profileId: String?): Resource<ProfileDetailModel>

    fun getDataFromCasteTable(): List<QueryResponseModel>
    fun getDBData(tableName: String): List<QueryResponseModel>
    fun getOccupation(values: List<String>?): List<QueryResponseModel>
    fun getDataFromCityTable(): List<QueryResponseModel>
    fun getDataFromStateTable(): List<QueryResponseModel>
    /**
     * This is overloaded below with an extra incomeId argument; Kotlin picks the overload by how
     * many arguments are passed.
     */
    fun getFromIncome (currency:String?): List<QueryResponseModel>
    fun getToIncome (currency:String?):List<QueryResponseModel>
    fun getCurrency (currency: List<String>):List<QueryResponseModel>
    /**
     * Unlike the list lookups, this returns a single non-null model for one field value.
     */
    fun getDisplayValue(tableName: String, fieldStr: String?): QueryResponseModel
    fun getDisplayValueList(tableName: String, fieldList: List<String>?): List<QueryResponseModel>
    fun getDataFromCurrencyTable(): List<QueryResponseModel>
    fun getDataFromRelationshipTable(relationShipCodes: List<String>?): List<QueryResponseModel>
    fun getDataFromOccupationTable(): List<QueryResponseModel>
    fun getFromIncome(incomeId: String?, currency: String?): List<QueryResponseModel>
    fun getToIncome(incomeId: String?, currency: String?): List<QueryResponseModel>
    fun getCity(value: List<String>?): List<QueryResponseModel>
    fun getCaste(religion: List<String>?, value: List<String>?): List<QueryResponseModel>
    fun getState(value: List<String>?): List<QueryResponseModel>
}
