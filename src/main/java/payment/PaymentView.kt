package payment

import android.os.Bundle
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.payment.PaymentResponse

/**
 * Screen contract for the payment flow. restoreState rebuilds the screen from a saved Bundle.
 */
interface PaymentView {
    fun showLoading()
    fun hideLoading()
    fun showPaymentUrl(paymentUrl: String)
    fun onPaymentResponse(paymentResponse: PaymentResponse, paymentInfo: ContactInfo, error: Boolean)
    fun showMessage(msg: String)
    fun restoreState(savedInstanceState: Bundle)
}
