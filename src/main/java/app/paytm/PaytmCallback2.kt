/*
 * Starts a payment SDK transaction as soon as it is constructed and forwards each SDK outcome to
 * the given PaytmCallback, logging a tracking event before every forward.
 */
package app.paytm

import android.content.Context
import android.os.Bundle
import com.zalvara.android.utils.tracking.FirebaseTracking
import com.telishaadi.android.R
import payment.PaytmSdkCallback

class PaytmCallback2(private var context: Context, params: Map<String, String>,private var iPaytmService:PaytmCallback):
    PaytmSdkCallback {


    /**
     * Any exception from the map cast or the SDK calls is caught and reported through onPaytmError
     * instead of escaping the constructor. For example, an empty mapOf() is not a HashMap, so it
     * takes this path.
     */
    init {
        try {
            val pgService = com.paytm.pgsdk.b_2.c()
            val paytmOrder = com.paytm.pgsdk.a_2(params as HashMap<String, String>)
            pgService.g(paytmOrder, null)
            pgService.h(context, true, true, this)
        } catch (e: Exception) {
            iPaytmService.onPaytmError()
        }
    }

    override fun onTransactionResponse(bundle: Bundle?) {
        FirebaseTracking.trackEvent(FirebaseTracking.PAYTM.paytm_trans_res_callback.name)
        iPaytmService.onPaytmResponse(bundle)
    }

    override fun onNetworkUnavailable() {
        FirebaseTracking.trackEvent(FirebaseTracking.PAYTM.paytm_network_na_callback.name)
        // This callback carries no SDK message, so a localized no-internet string is sent instead.
        iPaytmService.onPaytmResult(context.getString(R.string.no_internet_connection))
    }

    override fun onTransactionCancel(message: String?, bundle: Bundle?) {
        FirebaseTracking.trackEvent(FirebaseTracking.PAYTM.paytm_trans_cancel_callback.name)
        iPaytmService.onPaytmResult(message)
    }

    override fun onClientAuthFailed(message: String?) {
        FirebaseTracking.trackEvent(FirebaseTracking.PAYTM.paytm_clt_auth_failed_callback.name)
        iPaytmService.onPaytmResult(message)
    }

    override fun onBackPressCancel() {
        FirebaseTracking.trackEvent(FirebaseTracking.PAYTM.paytm_back_press_cancel_callback.name)
        // A back press passes null, so onPaytmResult must accept a missing message.
        iPaytmService.onPaytmResult(null)
    }

    override fun onUiError(message: String?) {
        FirebaseTracking.trackEvent(FirebaseTracking.PAYTM.paytm_ui_error_callback.name)
        iPaytmService.onPaytmResult(message)
    }

    override fun onErrorLoadingPage(code: Int, message: String?, detail: String?) {
        FirebaseTracking.trackEvent(FirebaseTracking.PAYTM.paytm_error_loading_page_callback.name)
        // Only the message is forwarded; code and detail are dropped.
        iPaytmService.onPaytmResult(message)
    }


}
