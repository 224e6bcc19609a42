/*
 * Builds the payment-funnel and analytics trackers from a preference helper. Each is created
 * lazily on first read and then reused.
 */
package modules

import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.utils.tracking.snow_plow.SnowPlowKafkaTracker
import analytics.AnalyticsTracker2
import payment.tracking.PaymentFunnelTracker
import payment.tracking.TrackingPayloadGenerator

interface TrackingModule {
    val trackingService: PaymentFunnelTracker
    val analyticsService: AnalyticsTracker2

    class TrackingModuleImpl(
        appPreferenceHelper: AppPreferenceHelper
    ) : TrackingModule {
        /**
         * Created eagerly with the module and shared only with the analytics tracker.
         */
        val snowPlowTracker = SnowPlowKafkaTracker(appPreferenceHelper)
        /**
         * The funnel tracker gets its own, separate SnowPlowKafkaTracker instead of
         * snowPlowTracker, so two Snowplow trackers can exist per module.
         */
        private val lazyTrackingService = lazy {
            PaymentFunnelTracker(
                SnowPlowKafkaTracker(appPreferenceHelper),
                TrackingPayloadGenerator(appPreferenceHelper)
            )
        }
        private val analytics = lazy { AnalyticsTracker2(snowPlowTracker, appPreferenceHelper) }
        override val trackingService: PaymentFunnelTracker
            get() = lazyTrackingService.value
        override val analyticsService: AnalyticsTracker2
            get() = analytics.value

    }
}
