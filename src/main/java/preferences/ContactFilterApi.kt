/*
 * Declares the Retrofit calls that read, update and fetch validation rules for a member's contact
 * filters. Each returns an unexecuted Call, so nothing is sent until the caller executes or
 * enqueues it. The first argument goes out as X-Access-Token and the second as X-App-Key. The
 * login is placed into the path with encoded = true, so any escaping is the caller's job, and the
 * query map is appended as query parameters.
 */
package preferences

import com.zalvara.android.ui.match_pool_screens_soa.data.network.model.contact_filters.ContactFilterResponse
import com.zalvara.android.ui.match_pool_screens_soa.data.network.model.contact_filters.ContactFilterUpdateRequest
import com.zalvara.android.ui.match_pool_screens_soa.data.network.model.contact_filters.ContactFilterUpdateResponse
import com.zalvara.android.ui.match_pool_screens_soa.data.network.model.contact_filters.ContactFilterValidationRules
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface ContactFilterApi
{
    // Same verb and path as PartnerPreferencesApi.getPartnerPreferences. Only the type the
    // converter parses the response into differs.
    @GET("/api/preferences/{memberlogin}")
    fun getContactFilters(
        @Header("X-Access-Token") contentRange: String,
        @Header("X-App-Key") xAppKey: String,
        @Path("memberlogin", encoded = true) memberlogin: String,
        @QueryMap queryMap: Map<String, String>
    ): Call<ContactFilterResponse>

    // The request object is serialized as the body by the configured converter, and the query map
    // is still appended to the URL.
    @PUT("/api/preferences/{memberlogin}")
    fun updateContactFilters(
        @Header("X-Access-Token") contentRange: String,
        @Header("X-App-Key") xAppKey: String,
        @Path("memberlogin", encoded = true) memberlogin: String,
        @Body updatedContactFilters: ContactFilterUpdateRequest,
        @QueryMap queryMap: Map<String, String>
    ): Call<ContactFilterUpdateResponse>

    @GET("/api/preferences/{memberlogin}/validation-rules")
    fun getContactFilterValidationRules(
        @Header("X-Access-Token") contentRange: String,
        @Header("X-App-Key") xAppKey: String,
        @Path("memberlogin", encoded = true) memberlogin: String,
        @QueryMap queryMap: Map<String, String>
    ): Call<ContactFilterValidationRules>

}
