package com.zalvara.android.utils.tracking

import com.zalvara.android.data.preference.PreferenceUtil
import javax.inject.Inject

/**
 * Builds the payload of the generic project tracking schema: which project (feature) the event
 * belongs to, the event, the member and when it happened, and the experiment bucket if any.
 */
class ProjectTracking @Inject constructor(private val preferenceUtil: PreferenceUtil) : IProjectTracking {

    /** The tracked projects; the name is sent as it is. */
    enum class ProjectNames {
        qr_rat,
        filtered_out_in_qr,
        expiring_interest_inbox,
        inbox_pending_switcher,
        inbox_qr_open_close,
        inbox_received_filters,
        inbox_filter_and_sort
    }

    @JvmOverloads
    fun getTrackingPayload(project: ProjectNames, event: String, bucket: Any? = null): Map<String, Any?> =
        mutableMapOf<String, Any?>(
            "project_name" to project.name,
            "event_name" to event,
            "memberlogin" to preferenceUtil.getPreference("logger_memberlogin"),
            "event_time" to System.currentTimeMillis() / 1000
        ).apply { if (bucket != null) put("bucket", bucket.toString()) }
}
