/*
 * Claims two list-profile events and turns each into one record of the generic project schema,
 * which goes to the batch collector rather than straight out. The member id comes from
 * preferences, and the time is taken when track runs.
 */
package app.tracking3

import app.chat.dialog.TrackableEventResolver
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.tracking.TrackableEvent
import com.zalvara.android.utils.tracking.snow_plow.Schema
import com.zalvara.android.utils.tracking.snow_plow.SnowPlowBatchTracker
import executors.AppExecutors
import javax.inject.Inject

/**
 * Queues the profiles seen in lists (a profile opened from a list, a card viewed) in the batch
 * collector (SnowPlowBatchTracker), which sends them a batch at a time.
 */
class ProfileEventsBatchTracker @Inject constructor(
    executors: AppExecutors,
    private val batchTracker: SnowPlowBatchTracker,
    private val prefs: IPreferenceHelper
) : CachingTracker(executors) {

    override fun getTrackerName() = "ProfileEventsBatchTracker"

    /**
     * The same resolution of the whole map decides both whether this tracker claims an event and
     * the event_name it records, so the two cannot disagree.
     */
    override fun canHandle(data: Map<String, Any?>) = TrackableEventResolver.resolve(data) in listEvents

    override fun track(data: Map<String, Any>): Boolean {
        // The event time is in whole seconds, so 1700000000123 ms becomes 1700000000. A missing
        // profile_id, evt_ref or evt_loc entry goes in as a null value.
        batchTracker.track(
            Schema.generic_project_tracking_schema,
            mapOf(
                "project_name" to "profile_events",
                "event_name" to TrackableEventResolver.resolve(data).toString(),
                "profileid" to data["profile_id"],
                "event_referrer" to data["evt_ref"],
                "event_loc" to data["evt_loc"],
                "memberlogin" to prefs.getMemberId(),
                "event_time" to System.currentTimeMillis() / 1000
            )
        )
        return true
    }

    companion object {
        private val listEvents = listOf(TrackableEvent.profile_view_from_list, TrackableEvent.matches_card_viewed)
    }
}
