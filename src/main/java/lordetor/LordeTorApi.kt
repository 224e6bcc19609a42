/*
 * Fetches the signed-in member's interest_sent_photo_upload flag from the server.
 * fetchPhotoUploadStatus reads the member id from preferences and a fresh header map from the
 * injected provider. It builds the call through the Retrofit service and hands it to
 * NetworkHandler, whose Resource carries the parsed LordeTorResponse.
 */
package lordetor

import javax.inject.Inject
import com.google.gson.annotations.SerializedName
import com.zalvara.android.data.network.soa_api.base.GenericData
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.data.retrofitwrapper.NetworkHandler
import com.zalvara.android.data.retrofitwrapper.Resource
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.QueryMap
import javax.inject.Provider as a_2

class LordeTorApi @Inject constructor(
    val retrofit: Retrofit,
    private val soaBundle: a_2<Map<String, String>>,
    private val preferenceHelper: IPreferenceHelper
) {
    /**
     * The Retrofit service is created on first use, then reused for every later call.
     */
    private val serviceLazy = lazy {
        retrofit.create(LordeTorService::class.java)
    }

    private fun getService(): LordeTorService {
        return serviceLazy.value
    }

    fun fetchPhotoUploadStatus(): Resource<GenericData<LordeTorResponse>>? {
        val memberLogin = preferenceHelper.memberId
        // The provider is asked on every call, so header changes made between calls are picked up.
        val headers = soaBundle.get()
        val queryParams = mapOf("type" to "interest_sent_photo_upload")
        return NetworkHandler(getService().get(memberLogin, headers, queryParams)).handle()
    }

    interface LordeTorService {
        /**
         * With encoded = true the member id goes into the path as given, without Retrofit escaping
         * it.
         */
        @Headers("Content-Type:application/json", "Accept-Charset:utf-8")
        @GET("/api/pages/contextual-layer/{memberlogin}")
        fun get(@Path(
            value = "memberlogin",
            encoded = true
        ) memberlogin: String,
            @HeaderMap headerMap: Map<String, String>, @QueryMap queryMap: Map<String, String>
        ): Call<GenericData<LordeTorResponse>>
    }

    data class LordeTorResponse(
        @SerializedName("interest_sent_photo_upload")
        val interestSentPhotoUpload: Boolean
    )
}
