package app.tracking3

import app.trackingapi.TrackingApi
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.network.soa_api.tracking.request.trackEvents.EventBody
import com.zalvara.android.data.preference.IPreferenceHelper
import executors.AppExecutors
import javax.inject.Inject

/**
 * Posts the profile events the app dispatches with a profile id (a relationship action, the
 * contact viewed, a message written) to the tracking endpoint, each with the journey it came from,
 * as the profile-viewed event goes (ProfileMarkAsViewedTracker).
 */
class ProfileEventsTracker @Inject constructor(
    executors: AppExecutors,
    private val api: TrackingApi,
    private val prefs: IPreferenceHelper
) : CachingTracker(executors) {

    override fun getTrackerName() = "ProfileEventsTracker"

    override fun canHandle(data: Map<String, Any?>) =
        data["event_type"]?.toString() in profileEvents && data["profile_id"] != null

    override fun track(data: Map<String, Any>): Boolean {
        val type = data["event_type"].toString()
        val event = mapOf(
            "profileid" to data["profile_id"].toString(),
            "action" to data["action"]?.toString(),
            "event_referrer" to data["evt_ref"]?.toString().orEmpty(),
            "event_loc" to data["evt_loc"]?.toString().orEmpty(),
            "platform" to "native-android"
        ).filterValues { it != null }
        return api.postEvent(prefs.getMemberId(), EventBody(mapOf("type" to arrayOf(type), type to event))).status == Status.SUCCESS
    }

    companion object {
        private val profileEvents = listOf("relationship_action", "view_contact", "write_message")
    }
}
