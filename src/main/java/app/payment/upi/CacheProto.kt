/*
 * Places the cart's UPI order through ZalvaraNetworkManager for two flows. In the intent flow no
 * address is given and the app sheet opens. In the collect flow a UPI address is given and the UPI
 * flow starts for it. Both flows share placeOrder, which marks the request "intent" or "collect"
 * and adds the address in collect mode. Every outcome hides the progress view, although only the
 * address flow shows it.
 */
package app.payment.upi

import com.zalvara.android.data.network.ZalvaraNetworkManager
import com.zalvara.android.data.network.models.SOARecommendationModel
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.payment.PaymentResponse
import com.zalvara.android.data.network.soa_api.placeorder.PlaceOrderApi
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.utils.constants.AppConstants

/**
 * The UPI section's flows: places the cart's order for an installed UPI app (the app sheet opens)
 * or for a UPI address (the payment then waits for the member's approval).
 */
class CacheProto(
    private val preferenceUtil: PreferenceUtil,
    private val view: UpiView,
    private val experimentBucket: ExperimentBucket?
) : UpiFlowListener {

    /**
     * This flow shows no progress of its own, but each callback still calls hideProgress.
     */
    override fun startUpiIntentFlow(mopId: String, mode: String, enableRetry: Boolean, autoSubmit: Boolean) =
        placeOrder(mopId, mode, enableRetry, autoSubmit, null) { view.openPaymentModes(it) }

    override fun startUpiVpaFlow(vpaAddress: String, mopId: String, mode: String, enableRetry: Boolean, autoSubmit: Boolean) {
        view.showProgress()
        placeOrder(mopId, mode, enableRetry, autoSubmit, vpaAddress) { view.startUpiFlow(it, vpaAddress) }
    }

    private fun placeOrder(
        mopId: String, mode: String, booster: Boolean, care: Boolean, vpa: String?, onPlaced: (PaymentResponse) -> Unit
    ) {
        val params = PlaceOrderApi.orderParams(preferenceUtil, mopId, mode, booster, care).apply {
            put("upi_flow", if (vpa == null) "intent" else "collect")
        }
        // The vpa key is set only in collect mode; intent requests never carry it.
        if (vpa != null) params["vpa"] = vpa
        ZalvaraNetworkManager(preferenceUtil, object : ZalvaraNetworkManager.RetrofitResponseListener<PaymentResponse>() {
            override fun onSuccessResponse(response: PaymentResponse) {
                view.hideProgress()
                // An answer without an orderId counts as a failure, and onPlaced runs only when an
                // id is present.
                if (response.data.orderId.isNullOrEmpty()) view.showToast(AppConstants.SOMETHING_WENT_ERNG) else onPlaced(response)
            }

            override fun onFailureResponse(error: SOARecommendationModel.Error) {
                view.hideProgress()
                // The "invalid_vpa" shortcode gives the field error only in collect mode. In
                // intent mode the same code falls through to a toast showing the server's message.
                if (vpa != null && error.message_shortcode == "invalid_vpa") view.showVpaError()
                else view.showToast(error.message ?: AppConstants.SOMETHING_WENT_ERNG)
            }

            // A transport failure has no server message, so the generic text is shown.
            override fun onApiFailed(throwable: Throwable) {
                view.hideProgress()
                view.showToast(AppConstants.SOMETHING_WENT_ERNG)
            }
        }).getPlaceorderDetails(params)
    }
}
