/*
 * Exposes payment-funnel and analytics trackers; TrackingContextImpl supplies both by delegating
 * to a TrackingModule.
 */
package modules

import analytics.AnalyticsTracker2
import payment.tracking.PaymentFunnelTracker

interface TrackingContext {
    val trackingService: PaymentFunnelTracker
    val analyticsService: AnalyticsTracker2

    class TrackingContextImpl(
        private val trackingModule: TrackingModule
    ) : TrackingContext, TrackingModule by trackingModule
}
