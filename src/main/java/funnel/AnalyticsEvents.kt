package funnel

import com.zalvara.android.ui.payment.pptracking.PPEventType
import payment.screen.PaymentScreen

/** The plans screen's analytics events: a screen's step, and its pause or resume. */
sealed class AnalyticsEvents {
    data class ScreenEvent(val screen: PaymentScreen, val type: PPEventType) : AnalyticsEvents()
    data class ScreenLifecycleEvent(val screen: PaymentScreen, val type: PPEventType) : AnalyticsEvents()
}
