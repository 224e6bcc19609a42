/*
 * Places a payment order by posting a string map, with an access-token header, to the place-order
 * endpoint and wrapping the reply in a Resource.
 */
package app.paytm

import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.payment.PaymentResponse
import com.zalvara.android.data.retrofitwrapper.NetworkHandlerCustom
import com.zalvara.android.data.retrofitwrapper.Resource
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * place order call
 */
class PaymentService(retrofit: Retrofit) {

    /**
     * Retrofit builds the API proxy on first use of api, and Kotlin's default synchronized lazy
     * keeps it to one proxy per service.
     */
    private val apiLazy: Lazy<PaymentApi> = lazy {
        retrofit.create(PaymentApi::class.java)
    }

    val api: PaymentApi get() = apiLazy.value

    fun placeOrder(
        body: Map<String, String>,
        headerAccessToken: String
    ): Resource<PaymentResponse> {
        val ld = api.placeOrder(headerAccessToken, body)
        val handler = object : NetworkHandlerCustom<PaymentResponse, PaymentResponse>(ld) {

            override fun onSuccess(response: Response<PaymentResponse>?) {
                // response?.body() is null when the response is missing or has no body, so a
                // success can carry null data.
                this.response = Resource.success(response?.body())
            }
        }
        return handler.response

    }

    interface PaymentApi {
        @Headers(
            "Content-Type:application/json",
            "Accept-Charset:utf-8"
        )
        @POST("api/pages/placeorder")
        fun placeOrder(
            @Header("X-Access-Token") accessToken: String,
            @Body body: Map<String, String>
        ): Call<PaymentResponse>


    }
}
