/*
 * Fetches a member's promotional layer: fetch builds the Retrofit call with the headers
 * BaseAPI.getHeader derives from the stored preferences, then hands it to NetworkHandler, whose
 * handle result is returned as a Resource. Success, error and failure all come back in that
 * Resource rather than through callbacks.
 */
package promotion

import com.zalvara.android.data.network.soa_api.base.BaseAPI
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.data.retrofitwrapper.NetworkHandler
import com.zalvara.android.data.retrofitwrapper.Resource
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Path
import javax.inject.Inject

/**
 * The promotions API: the promotional layer (banner, stop page) of a member. Runs on the calling
 * thread.
 */
class PromotionalApi @Inject constructor(private val preferenceUtil: PreferenceUtil) : BaseAPI() {

    interface Service {
        /**
         * With encoded = true, the login is put into the path as given, without Retrofit
         * percent-encoding it.
         */
        @GET("api/profiles/{memberlogin}/promotions")
        fun getPromotionalLayer(
            @Path(value = "memberlogin", encoded = true) memberLogin: String,
            @HeaderMap headers: Map<String, String>
        ): Call<PromotionalData>
    }

    /**
     * createService runs on the first fetch of this instance, and later fetches reuse the same
     * service.
     */
    private val service: Service by lazy { createService(Service::class.java) }

    fun fetch(memberLogin: String): Resource<PromotionalData> =
        NetworkHandler(service.getPromotionalLayer(memberLogin, getHeader(preferenceUtil))).handle()
}
