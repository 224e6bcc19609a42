/*
 * Asks the order service once per call for an order's status and reports the outcome to a
 * UpiOrderCallbacks; it can also report a UPI transaction number for an order. checkVpaOrder and
 * checkIntentOrder build the same query and differ only in which tracking events they fire. Each
 * request is asynchronous, and its result arrives through the network manager's listener or a
 * Retrofit callback. Only a successful orders response reaches the callbacks. No state is kept
 * between calls apart from the preference store and listener given at construction.
 */
package app.payment.upi

import com.zalvara.android.data.network.ZalvaraNetworkManager
import com.zalvara.android.data.network.models.SOARecommendationModel
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.orders.OrdersResponse
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.tracking.TrackTransactionResponse
import com.zalvara.android.data.network.soa_api.placeorder.PlaceOrderApi
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.utils.tracking.FirebaseTracking
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The listener may be null; in that case every orders response is dropped without any effect.
 */
class UpiOrderChecker(
    private val preferenceUtil: PreferenceUtil,
    private val listener: UpiOrderCallbacks?
) {

    fun checkVpaOrder(orderId: String) {
        val parameters = java.util.HashMap<String, String>()
        parameters["order_id"] = orderId
        // The three statuses go out as one comma-separated value; the handler below treats any
        // returned status other than Activated as a cancellation.
        parameters["status"] = "Activated,Cancelled,Order Cancelled"

        ZalvaraNetworkManager(
            preferenceUtil,
            object : ZalvaraNetworkManager.RetrofitResponseListener<OrdersResponse>() {
                override fun onSuccessResponse(ordersResponse: OrdersResponse) {
                    // Returns before any callback when there is no listener or it reports
                    // finishing, so no UI is touched for a closing screen.
                    if (listener == null || listener.isFinishing()) {
                        return
                    }
                    // An empty orders list triggers nothing: no event is logged, progress stays up
                    // and neither outcome callback runs.
                    if (!ordersResponse.orders.isEmpty()) {
                        // Only the first order is checked, and case is ignored: "ACTIVATED" takes
                        // this branch, while "Cancelled" or "Order Cancelled" goes to the else
                        // branch.
                        if (ordersResponse.orders[0].basic.status.equals("Activated", true)) {
                            // The event is logged first, then dismissProgress runs, then
                            // onOrderActivated receives the id the caller passed in, not one read
                            // from the response.
                            listener.trackEvent(FirebaseTracking.UPI.upi_vpa_success.name)
                            listener.dismissProgress()
                            listener.onOrderActivated(orderId)
                        } else {
                            listener.trackEvent(FirebaseTracking.UPI.upi_vpa_failure.name)
                            listener.dismissProgress()
                            listener.onOrderCancelled()
                        }
                    }
                }

                override fun onFailureResponse(t: SOARecommendationModel.Error) {
                    // Silently handle failure
                }

                override fun onApiFailed(throwable: Throwable) {
                    // Silently handle API failure
                }
            }
        ).getOrdersDetails(parameters)
    }

    /**
     * Uses the same query and branching as checkVpaOrder; only the success and failure event names
     * differ.
     */
    fun checkIntentOrder(orderId: String) {
        val parameters = java.util.HashMap<String, String>()
        parameters["order_id"] = orderId
        parameters["status"] = "Activated,Cancelled,Order Cancelled"

        ZalvaraNetworkManager(
            preferenceUtil,
            object : ZalvaraNetworkManager.RetrofitResponseListener<OrdersResponse>() {
                override fun onSuccessResponse(ordersResponse: OrdersResponse) {
                    if (listener == null || listener.isFinishing()) {
                        return
                    }
                    if (!ordersResponse.orders.isEmpty()) {
                        if (ordersResponse.orders[0].basic.status.equals("Activated", true)) {
                            listener.trackEvent(FirebaseTracking.UPI.upi_intent_success.name)
                            listener.dismissProgress()
                            listener.onOrderActivated(orderId)
                        } else {
                            listener.trackEvent(FirebaseTracking.UPI.upi_intent_failure.name)
                            listener.dismissProgress()
                            listener.onOrderCancelled()
                        }
                    }
                }

                override fun onFailureResponse(t: SOARecommendationModel.Error) {
                    // Silently handle failure
                }

                override fun onApiFailed(throwable: Throwable) {
                    // Silently handle API failure
                }
            }
        ).getOrdersDetails(parameters)
    }

    /**
     * Sends the order id, with the UPI payment id as txn_number, to the track-transaction
     * endpoint; nothing from this call ever reaches the listener.
     */
    fun trackTransaction(orderId: String, upiPaymentId: String) {
        val params: MutableMap<String, String> = HashMap<String, String>()

        params[ORDER_ID] = orderId
        params["txn_number"] = upiPaymentId

        val placeOrderApi = PlaceOrderApi()
        // A null token is replaced by an empty string when the call below is made.
        val accessToken: String? = preferenceUtil.getPreference("abc")
        val memberLogin: String = preferenceUtil.getMemberLogin()

        placeOrderApi.trackTransactionApi(
            accessToken ?: "",
            memberLogin,
            params
        ).enqueue(object : Callback<TrackTransactionResponse> {
            override fun onResponse(
                call: Call<TrackTransactionResponse>,
                response: Response<TrackTransactionResponse>
            ) {
                // Response is not used
            }

            override fun onFailure(call: Call<TrackTransactionResponse>, t: Throwable) {
                // Silently handle failure
            }
        })
    }

    companion object {
        /**
         * The same key the status checks write as a literal.
         */
        private const val ORDER_ID = "order_id"
    }
}
