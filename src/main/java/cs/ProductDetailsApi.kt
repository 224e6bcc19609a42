/*
 * Fetches the payment plans a member can buy. Retrofit builds the Service interface once; each
 * call then adds the current headers and runs synchronously through NetworkHandler, which wraps
 * the outcome in a Resource.
 */
package cs

import com.zalvara.android.data.network.soa_api.payment.PaymentPlansDataModel
import com.zalvara.android.data.retrofitwrapper.NetworkHandler
import com.zalvara.android.data.retrofitwrapper.Resource
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Path
import retrofit2.http.QueryMap
import javax.inject.Inject
import javax.inject.Provider

/** The plans the member can buy, for the referral and device given. Runs on the calling thread. */
class ProductDetailsApi @Inject constructor(
    retrofit: Retrofit,
    private val headers: Provider<Map<String, String>>
) {
    internal interface Service {
        /**
         * memberId fills the path, and each params entry becomes one query parameter.
         */
        @GET("/api/payment/plans/{memberId}")
        fun getPaymentPlans(
            @Path("memberId") memberId: String,
            @HeaderMap headers: Map<String, String>,
            @QueryMap params: Map<String, String>
        ): Call<PaymentPlansDataModel>
    }

    /**
     * Built once, when this class is constructed.
     */
    private val service = retrofit.create(Service::class.java)

    /**
     * The headers provider is asked on every call, not once at construction, and the request
     * blocks until it finishes.
     */
    fun getPaymentPlans(memberId: String, params: Map<String, String>): Resource<PaymentPlansDataModel> =
        NetworkHandler(service.getPaymentPlans(memberId, headers.get(), params)).handle()
}
