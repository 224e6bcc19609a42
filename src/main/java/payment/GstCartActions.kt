package payment

import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.AutoSubscriptionType

/**
 * Actions the GST cart delegates to its host: showing errors, closing, and starting either a
 * payment or a subscription.
 */
interface GstCartActions {
    fun showError(message: String)

    fun dismiss()

    @Suppress("LongParameterList")
    fun startPayment(
        gatewayName: String,
        paymentId: String,
        contactInfo: ContactInfo,
        checkPrivilege: Boolean,
        ignoreOpportunity: Boolean,
        allowNativeSubscriptionFlag: Boolean,
        subscriptionAmount: String,
    )

    @Suppress("LongParameterList")
    fun startSubscription(
        currency: String,
        finalAmount: String,
        productName: String,
        subscriptionAmount: String,
        trialPeriodTemp: String,
        autoRenew: Boolean,
        isTrial: Boolean,
        couponCode: String,
        isUpfront: Boolean,
        type: AutoSubscriptionType
    )
}
