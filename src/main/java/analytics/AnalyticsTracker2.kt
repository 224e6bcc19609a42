package analytics

import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.utils.tracking.snow_plow.Schema
import com.zalvara.android.utils.tracking.snow_plow.SnowPlowKafkaTracker

/**
 * [AnalyticsTracker] over the Snowplow collector: each event goes out under the generic project
 * schema with its type and fields.
 */
class AnalyticsTracker2(
    private val snowPlowTracker: SnowPlowKafkaTracker,
    private val appPreferenceHelper: AppPreferenceHelper
) : AnalyticsTracker {
    override fun track(event: Any) {
        snowPlowTracker.track(
            Schema.generic_project_tracking_schema,
            mapOf("event" to event.javaClass.simpleName, "event_data" to event.toString())
        )
    }
}
