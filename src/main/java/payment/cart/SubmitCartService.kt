/*
 * Submits a member's cart as a POST request whose headers come from an injected provider. The API
 * proxy is built by ApiServiceInitializer only on the first getApi call. Each submitCart builds a
 * Call, hands it to SubmitCartHandler and returns that handler's response Resource.
 */
package payment.cart

import com.zalvara.android.data.network.soa_api.pages.payment.SubmitCartResponse
import com.zalvara.android.data.retrofitwrapper.Resource
import javax.inject.Provider
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

class SubmitCartService (retrofit: Retrofit,private val soaMapProvider: Provider<Map<String,String>>) {

    /**
     * Default lazy() is synchronized, so the proxy is created once even across threads.
     */
    private val api: Lazy<SubmitCartApi> = lazy(ApiServiceInitializer(retrofit))

    fun getApi(): SubmitCartApi {
        return api.value
    }

    interface SubmitCartApi {
        /**
         * encoded = true puts memberlogin into the path without further URL-encoding.
         */
        @POST("api/pages/submitcart/{memberlogin}")
        fun submitCart(
            @Path(value = "memberlogin", encoded = true) memberlogin: String,
            @HeaderMap headers: MutableMap<String,String>,
            @Body bodyMap: Map<String,String>
        ): Call<SubmitCartResponse>
    }

    fun submitCart(memberlogin: String, bodyMap: Map<String,String>): Resource<SubmitCartResponse> {
        // A fresh mutable copy is needed because the API takes a MutableMap; the provider is
        // queried on every submit.
        val headerMap = mutableMapOf<String,String>()
        headerMap.putAll(soaMapProvider.get())
        return SubmitCartHandler(getApi().submitCart(memberlogin, headerMap, bodyMap)).response
    }

}
