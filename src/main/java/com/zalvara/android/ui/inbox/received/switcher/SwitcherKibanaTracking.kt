/*
 * Sends an inbox switcher event to the generic project tracking schema, using the enum constant's
 * name as the event value.
 */
package com.zalvara.android.ui.inbox.received.switcher

import javax.inject.Inject
import com.zalvara.android.utils.tracking.ProjectTracking
import com.zalvara.android.utils.tracking.snow_plow.Schema
import com.zalvara.android.utils.tracking.snow_plow.SnowPlowKafkaTracker

class SwitcherKibanaTracking @Inject constructor(
        private val kafkaTracker:SnowPlowKafkaTracker,
        private val projectTracking: ProjectTracking
) {

    fun trackEvent(event:Events){
        // The payload combines the project name inbox_pending_switcher with event.name, so
        // renaming an Events constant changes the tracked string.
        kafkaTracker.track(Schema.generic_project_tracking_schema,projectTracking.getTrackingPayload(ProjectTracking.ProjectNames.inbox_pending_switcher,event.name))
    }

    enum class Events{
        switch_to_stack,
        switch_to_listing
    }
}
