/*
 * Repository behind advanced search, built on three collaborators: a remote source, a local cache
 * source and the profile-detail repository. A criteria search clears the criteria-search list,
 * starts a load and returns a MediatorLiveData fed by the paginated profile-id stream through
 * CriteriaResultObserver. Remote lookups are either passed through or rebuilt as success or error
 * resources. Lookup-table reads are forwarded to the cache source, with the two-argument income
 * lookups falling back to currency-only when no income id is given. The class keeps no mutable
 * state of its own beyond the injected collaborators.
 */
package com.zalvara.android.ui.advanced_search.dataLayer.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.network.models.ProfileDetailModel
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.repo.BaseRepository
import com.zalvara.android.repo.ErrorLabelRepo
import com.zalvara.android.ui.advanced_search.dataLayer.entities.field_validation.FieldValidationEntity
import com.zalvara.android.ui.advanced_search.dataLayer.entities.last_searched.LastSearchedEntity
import com.zalvara.android.ui.advanced_search.dataLayer.entities.preference_load.QueryResponseModel
import com.zalvara.android.ui.advanced_search.dataLayer.entities.search.AdvanceSearch
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

import app.advancedsearch2.SearchDataSource
import app.chat.block.ProfileViewModelContract
import app.profile.remote.ProfileApi

/**
 * errorLabelRepo is used only by the BaseRepository constructor; the other three collaborators
 * serve the methods below.
 */
class AdvancedSearchRepoImp(private val iRemoteDataSource: IRemoteDataSource
                            , private val iCacheDataSource: ICacheDataSource,
                            private val profileDetailRepo: ProfileViewModelContract,
                                errorLabelRepo : ErrorLabelRepo) : BaseRepository(errorLabelRepo),
        SearchDataSource{


    /**
     * The returned LiveData does not carry the load result directly: it relays whatever
     * CriteriaResultObserver posts as the profile-id list for the criteria-search type changes.
     */
    override fun loadProfilesMatchingCriteria(criteria: AdvanceSearch?): LiveData<Resource<Int>> {
        // Runs before the load starts, because the same criteria object is handed to
        // loadSearchProfiles below.
        ProfileApi.SearchCriteriaHelper.prepareCriteria(criteria)

        val TYPE = ProfileTypeConstants.search_by_criteria

        profileDetailRepo.apply {
            // Order matters here: the list for TYPE is emptied first and only then refilled by the
            // new search.
            clearList(TYPE)
            // No extra parameters are sent with this search, so an empty map is passed.
            loadSearchProfiles(TYPE, criteria,emptyMap())
        }

        // As a MediatorLiveData, it observes its source only while it has an active observer
        // itself.
        val result = MediatorLiveData<Resource<Int>>()

        // The observer is given the mediator so it can post into it each time the paginated id
        // list emits.
        result.addSource(profileDetailRepo.getProfileIdsPaginated(TYPE), CriteriaResultObserver(result))

        // Return LiveData
        return result
    }


    /**
     * Passed through unchanged, so the caller sees the remote status, data and message as they
     * are.
     */
    override fun getFieldValidationValues(): Resource<FieldValidationEntity> {
        return iRemoteDataSource.getFieldValidationValues()
    }

    /**
     * The result is rebuilt from the remote response's status alone: SUCCESS keeps the data, and
     * any other status becomes an error carrying only the message. For example, a LOADING response
     * comes back as an error with null data.
     */
    override fun getLastSearchedValues(): Resource<LastSearchedEntity> {

        var serverResp=iRemoteDataSource.getLastSearchedValues()


        return if (serverResp.status==Status.SUCCESS){
            Resource.success(serverResp.data)
        }else{
            Resource.error(serverResp.message, null)
        }

    }

    /**
     * Same success-or-error rebuild as getLastSearchedValues, here for a profile looked up by id
     * with no language.
     */
    override fun searchProfileByIdNoLanguage(id: String?): Resource<ProfileDetailModel> {
        var serverResp=iRemoteDataSource.searchProfileByIdNoLanguage(id)


        return if (serverResp.status== Status.SUCCESS){
            Resource.success(serverResp.data)
        }else{
            Resource.error(serverResp.message, null)
        }

    }

    /**
     * As above, with the language passed to the remote lookup together with the id.
     */
    override fun searchProfileByIdLanguage(language: String?, id: String?): Resource<ProfileDetailModel> {
        var serverResp=iRemoteDataSource.searchProfileByIdLanguage(language, id)


        return if (serverResp.status==Status.SUCCESS){
            Resource.success(serverResp.data)
        }else{
            Resource.error(serverResp.message, null)
        }
    }

    /**
     * This and the table reads below return the cache source's list as is, with no copying or
     * filtering.
     */
    override fun getDataFromStateTable(): MutableList<QueryResponseModel> {
        return iCacheDataSource.getDataFromStateTable()
    }

    override fun getDataFromCityTable(): MutableList<QueryResponseModel> {
        return iCacheDataSource.getDataFromCityTable()
    }

    override fun getDataFromCurrencyTable(): MutableList<QueryResponseModel> {
        return iCacheDataSource.getDataFromCurrencyTable()
    }

    override fun getDataFromCasteTable(): MutableList<QueryResponseModel> {
        return iCacheDataSource.getDataFromCasteTable()
    }

    override fun getDataFromOccupationTable(): MutableList<QueryResponseModel> {
        return iCacheDataSource.getDataFromOccupationTable()
    }

    /**
     * Currency-only income lookup, which the two-argument overload also falls back to.
     */
    override fun getFromIncome(currency: String?): MutableList<QueryResponseModel> {
        return iCacheDataSource.getFromIncome(currency)
    }

    override fun getToIncome(currency: String?): MutableList<QueryResponseModel> {
        return iCacheDataSource.getToIncome(currency)
    }

    /**
     * An id of null or "" goes to the currency-only overload; an id such as "5" is passed with the
     * currency to the cache source's two-argument lookup.
     */
    override fun getFromIncome(incomeId: String?, currency: String?): MutableList<QueryResponseModel> {
        // Without an income id, fall back to the currency-only lookup
        if (incomeId.isNullOrEmpty()) {
            return iCacheDataSource.getFromIncome(currency)
        }
        return iCacheDataSource.getFromIncome(incomeId, currency)
    }

    /**
     * Mirrors getFromIncome: a null or empty income id uses the currency-only upper-range lookup.
     */
    override fun getToIncome(incomeId: String?, currency: String?): MutableList<QueryResponseModel> {
        // Without an income id, fall back to the currency-only lookup
        if (incomeId.isNullOrEmpty()) {
            return iCacheDataSource.getToIncome(currency)
        }
        return iCacheDataSource.getToIncome(incomeId, currency)
    }

    /**
     * The list of values is forwarded without checks; unlike most lookups here, it cannot be null.
     */
    override fun getCurrency(value: List<String>): MutableList<QueryResponseModel> {
        return iCacheDataSource.getCurrency(value)
    }

    override fun getCity(value: List<String>?): MutableList<QueryResponseModel> {
        return iCacheDataSource.getCity(value)
    }

    /**
     * Maps to the cache method spelled getDataFromRelationShipTable.
     */
    override fun getDataFromRelationshipTable(value: List<String>?): MutableList<QueryResponseModel> {
        return iCacheDataSource.getDataFromRelationShipTable(value)
    }

    /**
     * Returns a single model for one tag and value pair, not a list.
     */
    override fun getDisplayValue(tag: String, value: String?): QueryResponseModel {
        return iCacheDataSource.getDisplayValue(tag, value)
    }

    override fun getOccupation(value: List<String>?): MutableList<QueryResponseModel> {
        return iCacheDataSource.getOccupation(value)
    }

    /**
     * Both the religion list and the value list go to the cache source, which handles either one
     * being null.
     */
    override fun getCaste(religion: List<String>?, value: List<String>?): MutableList<QueryResponseModel> {
        return iCacheDataSource.getCaste(religion, value)
    }

    override fun getState(value: List<String>?): MutableList<QueryResponseModel> {
        return iCacheDataSource.getState(value)
    }

    /**
     * Returns a list of models for a tag and several values; getDisplayValue above handles a
     * single value.
     */
    override fun getDisplayValueList(tag: String, value: List<String>?): MutableList<QueryResponseModel> {
        return iCacheDataSource.getDisplayValueList(tag, value)
    }

    /**
     * Reads all cached rows for a tag, with no value filter.
     */
    override fun getDBData(tag: String): MutableList<QueryResponseModel> {
        return iCacheDataSource.getDBData(tag)
    }


    val lastSearchedValue = "{\n" +
                "\t\"data\": [{\n" +
                "\t\t\"selected_criteria\": {\n" +
                "\t\t\t\"photograph\": [],\n" +
                "\t\t\t\"relationship\": [],\n" +
                "\t\t\t\"marital_status\": [\n" +
                "\t\t\t\t\"Divorced\",\n" +
                "\t\t\t\t\"Awaiting Divorce\"],\n" +
                "\t\t\t\"children\": [\n" +
                "\t\t\t\t\"Ok, if not staying together\"],\n" +
                "\t\t\t\"body_type\": [],\n" +
                "\t\t\t\"complexion\": [],\n" +
                "\t\t\t\"country\": [\n" +
                "\t\t\t\t\"India\",\n" +
                "\t\t\t\t\"USA\",\n" +
                "\t\t\t\t\"United Arab Emirates\"],\n" +
                "\t\t\t\"state\": [\n" +
                "\t\t\t\t\"Abu Dhabi\"],\n" +
                "\t\t\t\"district\": [\n" +
                "\t\t\t\t\"Al-An\"],\n" +
                "\t\t\t\"residency_status\": [],\n" +
                "\t\t\t\"caste\": [{\n" +
                "\t\t\t\t\"religion\": \"Hindu\",\n" +
                "\t\t\t\t\"caste\": \"Kshatriya - All\"\n" +
                "\t\t\t}, {\n" +
                "\t\t\t\t\"religion\": \"Hindu\",\n" +
                "\t\t\t\t\"caste\": \"96K Kokanastha\"\n" +
                "\t\t\t}, {\n" +
                "\t\t\t\t\"religion\": \"Hindu\",\n" +
                "\t\t\t\t\"caste\": \"Adi Karnataka\"\n" +
                "\t\t\t}],\n" +
                "\t\t\t\"community\": [\n" +
                "\t\t\t\t\"Hindu\",\n" +
                "\t\t\t\t\"Muslim\"],\n" +
                "\t\t\t\"education\": [],\n" +
                "\t\t\t\"education_area\": [\n" +
                "\t\t\t\t\"Travel & Tourism\",\n" +
                "\t\t\t\t\"Advertising/ Marketing\",\n" +
                "\t\t\t\t\"Nursing/ Health Sciences\"],\n" +
                "\t\t\t\"working_with\": [],\n" +
                "\t\t\t\"occupation\": [\n" +
                "\t\t\t\t\"Chartered Accountant\",\n" +
                "\t\t\t\t\"Company Secretary\",\n" +
                "\t\t\t\t\"Finance Professional\"],\n" +
                "\t\t\t\"industry\": [\n" +
                "\t\t\t\t\"Accounting, Banking & Finance\",\n" +
                "\t\t\t\t\"Administration & HR\",\n" +
                "\t\t\t\t\"Advertising, Media & Entertainment\"],\n" +
                "\t\t\t\"smoke\": [],\n" +
                "\t\t\t\"drink\": [],\n" +
                "\t\t\t\"diet\": [],\n" +
                "\t\t\t\"manglik\": [\n" +
                "\t\t\t\t\"Yes\",\n" +
                "\t\t\t\t\"Dont Know\"],\n" +
                "\t\t\t\"mother_tongue\": [\n" +
                "\t\t\t\t\"English\",\n" +
                "\t\t\t\t\"Hindi\"],\n" +
                "\t\t\t\"grewup_in\": [],\n" +
                "\t\t\t\"country_of_birth\": [],\n" +
                "\t\t\t\"ethnicity\": [],\n" +
                "\t\t\t\"income_range\": [],\n" +
                "\t\t\t\"family_values\": [],\n" +
                "\t\t\t\"gender\": \"Male\",\n" +
                "\t\t\t\"caste_no_bar\": null,\n" +
                "\t\t\t\"astro_profile\": null,\n" +
                "\t\t\t\"basecurrency\": null,\n" +
                "\t\t\t\"include_notspecified_income\": null,\n" +
                "\t\t\t\"gotra\": null,\n" +
                "\t\t\t\"smart_income_search\": null,\n" +
                "\t\t\t\"viewed\": null,\n" +
                "\t\t\t\"is_filtered_member\": \"N\",\n" +
                "\t\t\t\"age_from\": 21,\n" +
                "\t\t\t\"age_to\": 25,\n" +
                "\t\t\t\"height_from\": 60,\n" +
                "\t\t\t\"height_to\": 78\n" +
                "\t\t}\n" +
                "\t}],\n" +
                "\t\"search_type\": [\n" +
                "\t\t\"smart_search\"]\n" +
                "}"

}
