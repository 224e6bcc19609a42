package com.zalvara.android.ui.bulk_interest

import com.zalvara.android.utils.tracking.snow_plow.Schema
import com.zalvara.android.utils.tracking.snow_plow.SnowPlowBatchTracker
import javax.inject.Inject

/**
 * The bulk interest screen's own events (viewed, skipped, connect pressed, ...), sent with the
 * onboarding's bulk-interest tracking schema.
 */
class OnBoardingKibanaTracking @Inject constructor(private val batchTracker: SnowPlowBatchTracker) {

    enum class Events {
        viewed,
        skipped,
        connect_pressed,
        to_top_pressed,
        confirmation_layer_closed,
        confirmation_layer_cancelled
    }

    fun trackEvent(eventName: String) {
        batchTracker.track(
            Schema.bulk_interest_tracking,
            mapOf("event_name" to eventName, "event_referrer" to "resurface_new", "platform" to "native-android")
        )
    }
}
