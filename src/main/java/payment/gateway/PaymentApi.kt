/*
 * Sends a payment gateway result to the server as a PUT with a JSON body and an access-token
 * header, and returns the outcome as a Resource. The Retrofit service is built lazily.
 * updatePaymentStatus builds the call, wraps it in StatusHandler and returns that handler's
 * response, which onSuccess fills from the response body.
 */
package payment.gateway

import com.zalvara.android.data.network.models.PaymentStatusUpdate
import com.zalvara.android.data.retrofitwrapper.NetworkHandlerCustom
import com.zalvara.android.data.retrofitwrapper.Resource
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PUT

class PaymentApi(retrofit: Retrofit) {
    /**
     * Created on the first getApi call, so constructing PaymentApi does no Retrofit work.
     */
    private val apiService: Lazy<PaymentApiService> = lazy {
        retrofit.create(PaymentApiService::class.java)
    }

    internal fun getApi(): PaymentApiService = apiService.value

    fun updatePaymentStatus(
        body: Map<String, String>,
        header: String
    ): Resource<PaymentStatusUpdate>? {
        val updatePaymentStatus = getApi().putGatewayResponse(header, body = body)
        val objectResource = StatusHandler(updatePaymentStatus)
        return objectResource.response
    }

    internal class StatusHandler(source: Call<PaymentStatusUpdate>) :
        NetworkHandlerCustom<PaymentStatusUpdate, PaymentStatusUpdate>(source) {
        override fun onSuccess(response: Response<PaymentStatusUpdate>?) {
            // body() can be null, so a success Resource may carry null data; the use case maps
            // that to an undefined error with a fixed message.
            this.response = Resource.success(response?.body())
        }

    }

    internal interface PaymentApiService {
        @PUT("api/pages/gateway-response")
        @Headers(
            "Content-Type:application/json",
            "Accept-Charset:utf-8"
        )
        fun putGatewayResponse(
            @Header("X-Access-Token") accessToken: String,
            @Body body: Map<String, String>
        ): Call<PaymentStatusUpdate>
    }
}
