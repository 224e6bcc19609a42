package referral

import analytics.AnalyticsTracker

/** Tracks the payment referral a CTA opens the payment screens with. */
object ReferralTracker {
    fun track(referral: String) = AnalyticsTracker.trackPaymentReferral(referral)
}
