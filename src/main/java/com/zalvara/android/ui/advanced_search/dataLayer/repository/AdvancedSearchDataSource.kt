/*
 * Implements both the remote and the cache data-source interfaces over one Retrofit Service. Every
 * request goes through handle, which returns a Resource directly and turns any non-success into an
 * error carrying the server's message. Each request sends the x-access-token header and the member
 * login, both read from prefs. Lookup tables are fetched by name, stored in a ConcurrentHashMap,
 * and handed out as copies, so a caller's isSelected marks never reach the cache. The list methods
 * then narrow those copies by value, by parent ref_id, or by income id order.
 */
package com.zalvara.android.ui.advanced_search.dataLayer.repository

import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.network.models.ProfileDetailModel
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.data.retrofitwrapper.NetworkHandler
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.ui.advanced_search.dataLayer.entities.field_validation.FieldValidationEntity
import com.zalvara.android.ui.advanced_search.dataLayer.entities.last_searched.LastSearchedEntity
import com.zalvara.android.ui.advanced_search.dataLayer.entities.preference_load.QueryResponseModel
import com.zalvara.android.ui.profile.detail.data.Profile
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Path
import retrofit2.http.Query
import java.util.concurrent.ConcurrentHashMap

/**
 * The advanced search's data: its server calls, and the lookup tables, each fetched from the
 * server once and then kept in memory.
 */
class AdvancedSearchDataSource(retrofit: Retrofit, private val prefs: IPreferenceHelper) : IRemoteDataSource, ICacheDataSource {

    interface Service {
        /**
         * getFieldValidationValues always passes "smart_search" as the fieldset.
         */
        @GET("api/search/{memberlogin}/field-validation")
        fun fieldValidation(@HeaderMap headers: Map<String, String>, @Path("memberlogin") memberLogin: String, @Query("fieldset") fieldset: String): Call<FieldValidationEntity>

        @GET("api/search/{memberlogin}/last-searched")
        fun lastSearched(@HeaderMap headers: Map<String, String>, @Path("memberlogin") memberLogin: String): Call<LastSearchedEntity>

        @GET("api/search/lookup/{table}")
        fun table(@HeaderMap headers: Map<String, String>, @Path("table") table: String): Call<Rows>

        @GET("api/profiles/{memberlogin}/{profileid}")
        fun profile(@HeaderMap headers: Map<String, String>, @Path("memberlogin") memberLogin: String, @Path("profileid") profileId: String, @Query("language") language: String?): Call<Profile>
    }

    /**
     * When data is missing, table() falls back to an empty list and caches nothing.
     */
    data class Rows(val data: List<QueryResponseModel>? = null)

    private val service = retrofit.create(Service::class.java)
    /**
     * Only a non-null table from a successful fetch is stored. A failed or empty fetch leaves the
     * key absent, so the next call asks the server again.
     */
    private val tables = ConcurrentHashMap<String, List<QueryResponseModel>>()

    /**
     * A missing token still sends the header, with an empty value.
     */
    private fun headers() = mapOf("x-access-token" to prefs.getAbcToken().orEmpty())

    /** A refused call as an error carrying the server's message. */
    private fun <T> handle(call: Call<T>): Resource<T> = NetworkHandler(call).handle().let {
        /**
         * SUCCESS passes through unchanged. Any other status becomes an error whose message comes
         * from errorModel first and falls back to the resource's own message.
         */
        if (it.status == Status.SUCCESS) it else Resource.error(it.errorModel?.message ?: it.message)
    }

    override fun getFieldValidationValues() = handle(service.fieldValidation(headers(), prefs.memberInfo.memberLogin, "smart_search"))

    override fun getLastSearchedValues() = handle(service.lastSearched(headers(), prefs.memberInfo.memberLogin))

    /**
     * Delegates with a null language.
     */
    override fun searchProfileByIdNoLanguage(id: String?) = searchProfileByIdLanguage(null, id)

    /**
     * Wraps the fetched Profile in a ProfileDetailModel and carries over only the status and
     * message. A null id becomes an empty path segment.
     */
    override fun searchProfileByIdLanguage(language: String?, id: String?): Resource<ProfileDetailModel> =
        handle(service.profile(headers(), prefs.memberInfo.memberLogin, id.orEmpty(), language)).let { Resource(it.status, it.data?.let { p -> ProfileDetailModel(p) }, it.message) }

    /** The rows of [table] (copies: the form marks rows selected). */
    private fun table(table: String): MutableList<QueryResponseModel> =
        (tables[table] ?: handle(service.table(headers(), table)).data?.data?.also { tables[table] = it } ?: emptyList())
            .map { it.copy() }.toMutableList()

    /**
     * A null values list keeps every row, while an empty list keeps none. For example, ["a","c"]
     * applied to rows with values a, b and c keeps a and c.
     */
    private fun MutableList<QueryResponseModel>.valued(values: List<String>?) = filter { values == null || it.value in values }.toMutableList()

    /**
     * Income rows belong to a currency through ref_id. A null currency matches only rows whose
     * ref_id is null.
     */
    private fun incomes(currency: String?) = table("income").filter { it.ref_id == currency }.toMutableList()

    override fun getDataFromStateTable() = table("state")
    override fun getDataFromCityTable() = table("city")
    override fun getDataFromCurrencyTable() = table("currency")
    override fun getDataFromCasteTable() = table("caste")
    override fun getDataFromOccupationTable() = table("occupation")
    override fun getFromIncome(currency: String?) = incomes(currency)
    override fun getToIncome(currency: String?) = incomes(currency)
    /**
     * Keeps rows whose numeric id is at most incomeId. A row id that does not parse counts as 0,
     * and a null or unparsable incomeId sets no upper limit. With ids 1 to 5 and incomeId "3", the
     * result is 1, 2 and 3.
     */
    override fun getFromIncome(incomeId: String?, currency: String?) =
        incomes(currency).filter { (it.id?.toIntOrNull() ?: 0) <= (incomeId?.toIntOrNull() ?: Int.MAX_VALUE) }.toMutableList()
    /**
     * Keeps rows whose numeric id is at least incomeId, and a null or unparsable incomeId counts
     * as 0. With ids 1 to 5 and incomeId "3", the result is 3, 4 and 5. A row whose id does not
     * parse counts as 0, so it is dropped whenever incomeId is above 0.
     */
    override fun getToIncome(incomeId: String?, currency: String?) =
        incomes(currency).filter { (it.id?.toIntOrNull() ?: 0) >= (incomeId?.toIntOrNull() ?: 0) }.toMutableList()
    /**
     * Currency rows are linked to countries through ref_id, and value holds country values.
     */
    override fun getCurrency(value: List<String>) = table("currency").filter { it.ref_id in value }.toMutableList()
    override fun getCity(value: List<String>?) = table("city").valued(value)
    override fun getDataFromRelationShipTable(value: List<String>?) = table("relationship").valued(value)
    /**
     * The fallback row carries value as its id, value and display_value, so the raw value is what
     * gets shown.
     */
    override fun getDisplayValue(tag: String, value: String?) =
        table(tag).firstOrNull { it.value == value || it.id == value } ?: QueryResponseModel(id = value, value = value, display_value = value)
    override fun getOccupation(value: List<String>?) = table("occupation")
    /**
     * First maps religion values to religion ids, then keeps the castes whose ref_id is one of
     * those ids. For example, religion ["R1"] with id "7" keeps the castes with ref_id "7". A null
     * religion list allows every religion. The result is finally narrowed by caste value.
     */
    override fun getCaste(religion: List<String>?, value: List<String>?): MutableList<QueryResponseModel> {
        val religions = table("religion").filter { religion == null || it.value in religion }.map { it.id }
        return table("caste").filter { it.ref_id in religions }.toMutableList().valued(value)
    }
    override fun getState(value: List<String>?) = table("state").valued(value)
    /**
     * Unlike valued(), a null value list returns no rows here.
     */
    override fun getDisplayValueList(tag: String, value: List<String>?) = table(tag).filter { value != null && it.value in value }.toMutableList()
    /**
     * Returns a full copy of any table by name, fetching it on first use.
     */
    override fun getDBData(tag: String) = table(tag)
}
