/*
 * Gives every payment mode of a cart whose auto-subscription details or type are null a default of
 * type NONE. It changes the cart in place and returns the same instance so calls can be chained.
 */
package payment.autosubscription

import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.AutoSubscriptionDetails
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.AutoSubscriptionType
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.PaymentCartDetails

fun PaymentCartDetails.withDefaultAutoSubscription(): PaymentCartDetails {
    val data = data
    val modeOfPayment = this.data.mode_of_payment
        .map {
            if (it.autoSubscriptionDetails == null
                || it.autoSubscriptionDetails.autoSubscriptionType == null
            ) {
                // The element itself is changed rather than copied, so the map returns the same
                // objects and both branches return it unchanged.
                it.autoSubscriptionDetails = AutoSubscriptionDetails(
                    autoSubscriptionType = AutoSubscriptionType.NONE
                )
                return@map it
            }
            return@map it
        }.toTypedArray()
    data.mode_of_payment = modeOfPayment
    return this
}
