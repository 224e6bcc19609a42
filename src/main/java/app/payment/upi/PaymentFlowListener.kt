/*
 * Receives a payment response together with its VPA; showPaymentOptions has an empty default body,
 * so implementers may skip it.
 */
package app.payment.upi

import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.payment.PaymentResponse

interface PaymentFlowListener {
    fun onPaymentResponse(response: PaymentResponse, vpaAddress: String)
    fun showPaymentOptions(successMsg:String, retryMsg:String, txtYes: String , txtNo: String, txtOr: String) {}
}
