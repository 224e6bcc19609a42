/*
 * Screen-side hooks a UPI flow drives: progress, toast, VPA error, the app sheet, and starting
 * payment with a given VPA.
 */
package app.payment.upi

import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.payment.PaymentResponse

interface UpiView {

    fun showProgress()
    fun hideProgress()
    fun showToast(msg:String)
    fun showVpaError()
    fun openPaymentModes(paymentResponse: PaymentResponse)
    fun startUpiFlow(paymentResponse:PaymentResponse, vpaAddress:String)
}
