/*
 * Closed set of states that PaytmStateMapper builds from the order call and PaytmModeView observes
 * through the view model's LiveData.
 */
package app.paytm

import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.payment.PaymentResponse

sealed class PaytmDelegateState {
    data class placingOrderLoader(val loading: Boolean): PaytmDelegateState()
    data class placingOrderError(val errorMessage: String): PaytmDelegateState()
    /**
     * The response may be null, and PaytmModeView takes no action on this state.
     */
    data class placingOrderSuccess(val placeOrderResponse: PaymentResponse?): PaytmDelegateState()
    data class initiatePaytmSdk(val map: Map<String, String>): PaytmDelegateState()
    data class placingOrderUndefinedError(val errorMessage: String): PaytmDelegateState()

}
