package com.zalvara.android.utils.tracking.snow_plow

import app.chat.dialog.EventJourney
import javax.inject.Inject

/**
 * "True view" tracking: which profiles a member really looked at (opened, scrolled past, viewed
 * for a while) and from where, sent in the SnowPlow batch.
 */
class TrueViewTracking @Inject constructor(private val batchTracker: SnowPlowBatchTracker) {

    fun track(journey: EventJourney, event: String, profileId: String) {
        batchTracker.track(
            Schema.generic_project_tracking_schema,
            mapOf(
                "project_name" to "true_view",
                "event_name" to event,
                "profileid" to profileId,
                "source" to journey.source,
                "section" to journey.section,
                "profile_type" to journey.profileType?.name,
                "tab" to journey.tab?.name,
                "event_time" to System.currentTimeMillis() / 1000
            )
        )
    }
}
