package com.zalvara.android.utils.tracking.snow_plow

import javax.inject.Inject

/**
 * Tracks, in the SnowPlow batch, how many viewed and unviewed profiles a matches listing showed.
 */
class ViewedUnviewedBatchTracking @Inject constructor(private val batchTracker: SnowPlowBatchTracker) {

    fun track(listing: String, viewedCount: Int, unviewedCount: Int) {
        batchTracker.track(
            Schema.generic_project_tracking_schema,
            mapOf(
                "project_name" to "viewed_unviewed",
                "listing" to listing,
                "viewed_count" to viewedCount,
                "unviewed_count" to unviewedCount,
                "event_time" to System.currentTimeMillis() / 1000
            )
        )
    }
}
