/*
 * Declares the Retrofit calls for a member's partner preferences: read, update, validation rules
 * and suggestions. Every method returns a Call that sends nothing until executed or enqueued. Each
 * sends the token as X-Access-Token and the app key as X-App-Key. The login is inserted into the
 * path with encoded = true, so Retrofit does not escape it. The read and update share one path
 * with the contact-filter API.
 */
package preferences

import com.zalvara.android.ui.match_pool_screens_soa.data.network.model.contact_filters.PPAUpdateResponseUpdateResponse
import com.zalvara.android.ui.match_pool_screens_soa.data.network.model.ppa.PartnerPrefSuggestionRequestModel
import com.zalvara.android.ui.match_pool_screens_soa.data.network.model.ppa.PartnerPrefSuggestionsResponse
import com.zalvara.android.ui.match_pool_screens_soa.data.network.model.ppa.PartnerPreferencesResponse
import com.zalvara.android.ui.match_pool_screens_soa.data.network.model.ppa.PartnerPreferencesUpdate
import com.zalvara.android.ui.match_pool_screens_soa.data.network.model.ppa.PartnerPreferencesValidationRules
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface PartnerPreferencesApi
{
    // The query map becomes query parameters. The response body is parsed as
    // PartnerPreferencesResponse.
    @GET("/api/preferences/{memberlogin}")
    fun getPartnerPreferences(
        @Header("X-Access-Token") contentRange: String,
        @Header("X-App-Key") xAppKey: String,
        @Path("memberlogin", encoded = true) memberlogin: String,
        @QueryMap queryMap: Map<String, String>
    ): Call<PartnerPreferencesResponse>

    // Unlike the contact-filter update on this path, no query map is taken, so the request carries
    // only the path, the two headers and the serialized body.
    @PUT("/api/preferences/{memberlogin}")
    fun updatePartnerPreferences(
        @Header("X-Access-Token") contentRange: String,
        @Header("X-App-Key") xAppKey: String,
        @Path("memberlogin", encoded = true) memberlogin: String,
        @Body updatedPPA: PartnerPreferencesUpdate
    ): Call<PPAUpdateResponseUpdateResponse>

    @GET("/api/preferences/{memberlogin}/validation-rules")
    fun getPartnerPreferencesValidationRules(
        @Header("X-Access-Token") contentRange: String,
        @Header("X-App-Key") xAppKey: String,
        @Path("memberlogin", encoded = true) memberlogin: String,
        @QueryMap queryMap: Map<String, String>
    ): Call<PartnerPreferencesValidationRules>

    // The only POST here. The request model is serialized as the body, and the reply is parsed as
    // the suggestions response.
    @POST("/api/preferences/{memberlogin}/suggestions")
    fun fetchPartnerPrefSuggestions(
        @Header("X-Access-Token") contentRange: String,
        @Header("X-App-Key") appKey: String,
        @Path("memberlogin", encoded = true) memberlogin: String,
        @Body suggestionRequestModel: PartnerPrefSuggestionRequestModel
    ): Call<PartnerPrefSuggestionsResponse>

}
