/*
 * Wraps the single POST that logs a payment-page visit, sending the caller's body with the headers
 * current at call time.
 */
package ordersummaryapi

import com.zalvara.android.feature.payment.data.order_summary.repository.network.model.OrderSummaryPPVisitRequestModel
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import javax.inject.Inject
import javax.inject.Provider

/** The order summary's call: logs the member's visit of a payment page. */
class OrderSummaryApi @Inject constructor(
    retrofit: Retrofit,
    private val headers: Provider<Map<String, String>>
) {
    internal interface Service {
        @POST("/api/payment/visit-log")
        suspend fun postPPVisit(@HeaderMap headers: Map<String, String>, @Body body: OrderSummaryPPVisitRequestModel): Response<Void>
    }

    private val service = retrofit.create(Service::class.java)

    /**
     * headers is a Provider, so the header map is fetched anew on each call; the Response carries
     * only the status, as its body type is Void.
     */
    suspend fun postPPVisit(body: OrderSummaryPPVisitRequestModel): Response<Void> = service.postPPVisit(headers.get(), body)
}
