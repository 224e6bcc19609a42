package payment

import android.os.Bundle
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.payment.PaymentResponse

/**
 * Screen contract for the payment flow. openPaymentPage opens the payment page the bundle's "url"
 * and "postData" give.
 */
interface PaymentView {
    fun showLoading()
    fun hideLoading()
    fun showPaymentUrl(paymentUrl: String)
    fun onPaymentResponse(paymentResponse: PaymentResponse, paymentInfo: ContactInfo, error: Boolean)
    fun showMessage(msg: String)
    fun openPaymentPage(pageData: Bundle)
}
