package cart

import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.CartDetails
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.GstCartState
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.ModeOfPayment
import com.zalvara.android.ui.payment.pp2_modes.downtimeaware.data.model.DownTimeMOP

/** The payment modes screen as its cart source and UPI sheets see it. */
interface PaymentModesView {
    fun onCartLoaded(modes: Array<ModeOfPayment>, cartDetails: CartDetails, state: GstCartState)
    fun onDownTimeMopsLoaded(mops: List<DownTimeMOP>)
    fun showRootView()
    fun hideProgress()
    fun onPageLoadFailed()
    fun onProcessingChanged(processing: Boolean)
    fun onPaymentFailed(message: String)
    fun openPaymentPlans(message: String)
    fun isPaymentCompleted(): Boolean
    fun payWithUpiApp(packageName: String, orderId: String, currency: String, amount: String, merchantOrderId: String)
}

/** Creates the cart for the chosen plan, or loads an existing one. */
interface PaymentCartSource {
    fun createCart(extras: Map<String, String?>, isPtp: Boolean)
    fun fetchCart(cartId: String, errorCode: String?)
}
