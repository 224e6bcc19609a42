package com.zalvara.android.utils.tracking.crossplatform_snow_plow

import com.zalvara.android.utils.tracking.ProjectTracking
import com.zalvara.android.utils.tracking.snow_plow.Schema
import com.zalvara.android.utils.tracking.snow_plow.SnowPlowBatchTracker
import javax.inject.Inject

/**
 * Project tracking in the payload shape shared with the other platforms (project, event, bucket),
 * sent in the SnowPlow batch.
 */
class CrossPlatformProjectTracking @Inject constructor(
    private val projectTracking: ProjectTracking,
    private val batchTracker: SnowPlowBatchTracker
) {

    fun track(project: ProjectTracking.ProjectNames, event: String, bucket: Any? = null) {
        batchTracker.track(
            Schema.generic_project_tracking_schema,
            projectTracking.getTrackingPayload(project, event, bucket) + ("platform" to "android")
        )
    }
}
