package com.zalvara.android.ui.inbox.received.revamp.sorting

import com.zalvara.android.ui.inbox.received.revamp.sorting.InboxReceivedRefineSortingViewModel.Filter
import com.zalvara.android.utils.tracking.ProjectTracking
import com.zalvara.android.utils.tracking.snow_plow.Schema
import com.zalvara.android.utils.tracking.snow_plow.SnowPlowKafkaTracker
import javax.inject.Inject

/**
 * Tracks what the member applied in the sort-and-refine sheet, and from where (the stack or the
 * listing), as a generic project event "<context>_<sort>_<filter>".
 */
class InboxFilterAndSortKibanaTracking @Inject constructor(
    private val kafkaTracker: SnowPlowKafkaTracker,
    private val projectTracking: ProjectTracking
) {
    enum class ContextOf {
        Stack,
        Listing
    }

    fun track(context: ContextOf, sort: Sort, filter: Filter) {
        val event = "${context.name.lowercase()}_${sort.name}_${filter.name}"
        kafkaTracker.track(
            Schema.generic_project_tracking_schema,
            projectTracking.getTrackingPayload(ProjectTracking.ProjectNames.inbox_filter_and_sort, event)
        )
    }
}
