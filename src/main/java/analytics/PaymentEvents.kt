package analytics

import com.zalvara.android.ui.payment.pptracking.PPEventType
import com.zalvara.android.ui.payment.pptracking.PaymentAddonsSelected
import javax.inject.Inject
import payment.screen.PaymentScreen

/** A payment page's screen or gateway event. */
sealed class PaymentEventWrapper {
    data class ScreenEvent(val screen: PaymentScreen, val type: PPEventType) : PaymentEventWrapper()
    data class GatewayEvent(val screen: PaymentScreen, val type: PPEventType) : PaymentEventWrapper()
}

/** A payment gateway's screen event (Paytm's verification). */
sealed class AnalyticsEvent {
    data class ScreenEvent(val screen: PaymentScreen, val type: PPEventType) : AnalyticsEvent()
}

/** The screens a tracking event names. */
sealed class TrackingScreen {
    data class PaymentScreen(val name: String) : TrackingScreen()
}

/** A mode's payment event (Paytm's start and end). */
sealed class TrackingEvent {
    data class AnalyticsEvent(val screen: TrackingScreen, val type: PPEventType) : TrackingEvent()
}

/** A payment started in a mode. */
sealed class PaymentEvent {
    data class Start(val screen: PaymentScreen, val type: PPEventType) : PaymentEvent()
}

/** Tracks the payment modes screen's start and end. */
class PaymentEventTracker @Inject constructor() {
    fun trackScreen(type: PPEventType) = ExperimentGatewayProvider.getAnalyticsTracker().track(
        PaymentEventWrapper.ScreenEvent(PaymentScreen.PP2Screen, type)
    )
}

/** Tracks the add-ons chosen with the plan. */
class AddonsTracker(private val boosterAmount: String?, private val careAmount: String?, private val careSelected: Boolean) {
    fun getSelectedAddons(boosterSelected: Boolean): List<PaymentAddonsSelected> = listOfNotNull(
        if (boosterSelected) PaymentAddonsSelected("profile_booster", boosterAmount) else null,
        if (careSelected) PaymentAddonsSelected("zalvara_care", careAmount) else null
    )

    fun trackSelectedAddons(addons: List<PaymentAddonsSelected>, productCode: String, cartId: String) =
        ExperimentGatewayProvider.getAnalyticsTracker().track(mapOf("addons" to addons, "product_code" to productCode, "cart_id" to cartId))
}
