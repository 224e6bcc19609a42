/*
 * Sends inbox QR open and close events. trackEvent builds a payload from the project name and the
 * enum's name, then tracks it with the generic project schema.
 */
package com.zalvara.android.ui.inbox.trackings

import javax.inject.Inject
import com.zalvara.android.utils.tracking.ProjectTracking
import com.zalvara.android.utils.tracking.snow_plow.Schema
import com.zalvara.android.utils.tracking.snow_plow.SnowPlowKafkaTracker

class InboxQROpenCloseTracking @Inject constructor(
    private val projectTracking: ProjectTracking,
    private val kafkaTracker: SnowPlowKafkaTracker
){

    enum class Events {
        /**
         * Constant names are sent as is via event.name, so renaming one changes the tracked value.
         */
        viewed,opened,
        close
    }

    fun trackEvent(event: Events){
        val map = projectTracking.getTrackingPayload(ProjectTracking.ProjectNames.inbox_qr_open_close,event.name)
        kafkaTracker.track(Schema.generic_project_tracking_schema,map)
    }
}
