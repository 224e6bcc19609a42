/*
 * Fetches a checkout token by POSTing the given fields to the tokens endpoint, with the public key
 * as the Authorization header. The Retrofit call is handed to NetworkHandlerCustom, and the result
 * is wrapped as a Resource.
 */
package app.payment.checkout

import com.zalvara.android.data.payment.CheckoutTokenResponse
import com.zalvara.android.data.retrofitwrapper.NetworkHandlerCustom
import com.zalvara.android.data.retrofitwrapper.Resource
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

class CheckoutTokenRepository(retrofit: Retrofit) {
    val api by lazy { retrofit.create(CheckoutTokenService::class.java) }

    fun fetchCheckoutToken(body: Map<String, String>, publicKey: String): Resource<CheckoutTokenResponse>? {
        val response = api.postToken(publicKey, body)
        // The override stores Resource.success of the body, which may be null. The method returns
        // whatever the handler holds in response once its constructor has finished.
        val temp = object : NetworkHandlerCustom<CheckoutTokenResponse, CheckoutTokenResponse>(response) {
            override fun onSuccess(response: Response<CheckoutTokenResponse>?) {
                this.response = Resource.success(response?.body())
            }
        }
        return temp.response
    }

    interface CheckoutTokenService {
        /**
         * The map is serialized as the JSON body, and publicKey is sent unchanged as the header
         * value.
         */
        @Headers("Content-Type:application/json", "Accept-Charset:utf-8")
        @POST("tokens")
        fun postToken(@Header("Authorization") publicKey: String, @Body data: Map<String, String>): Call<CheckoutTokenResponse>
    }
}
