package payment

import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.AutoSubscriptionType

/**
 * Actions the GST cart delegates to its host: tracking events, closing, and starting either a
 * payment or a subscription.
 */
interface GstCartActions {
    fun trackEvent(eventName: String)

    fun dismiss()

    @Suppress("LongParameterList")
    fun startPayment(
        mopId: String,
        mode: String,
        cardDetailsModel: ContactInfo,
        profileBooster: Boolean,
        zalvaraCare: Boolean,
        consent_given: Boolean,
        selectedMode: String,
    )

    @Suppress("LongParameterList")
    fun startSubscription(
        cardNumber: String,
        cardName: String,
        expMonth: String,
        expYear: String,
        cvv: String,
        profileBooster: Boolean,
        zalvaraCare: Boolean,
        selectedCheckoutMode: String,
        consent_given: Boolean,
        autoSubscriptionType: AutoSubscriptionType
    )
}
