package com.zalvara.android.utils.tracking.snow_plow

import com.zalvara.android.data.preference.AppPreferenceHelper
import javax.inject.Inject

/**
 * Collector tracker for events that must go out at once (each send starts as soon as it is
 * tracked), marked as realtime for the collector.
 */
class SnowPlowRealtimeTracker @Inject constructor(
    appPreferenceHelper: AppPreferenceHelper
) : SnowPlowKafkaTracker(appPreferenceHelper) {

    override fun track(schema: Schema, payload: Map<String, Any?>) {
        super.track(schema, payload + ("delivery" to "realtime"))
    }
}
