package analytics

/**
 * Sends analytics events.
 */
interface AnalyticsTracker {
    fun track(event: Any)

    /** The app's analytics as the payment screens call it: each event to Firebase Analytics. */
    companion object : AnalyticsTracker {
        override fun track(event: Any) = com.zalvara.android.utils.tracking.FirebaseTracking.trackEvent(event.toString())

        fun trackPaymentReferral(referral: String) = track("payment_referral_$referral")
    }
}
