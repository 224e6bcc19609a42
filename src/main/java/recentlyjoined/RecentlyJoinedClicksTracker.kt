package recentlyjoined

import app.tracking3.SnowplowTracker
import com.zalvara.android.tracking.TrackableEvent
import executors.AppExecutors
import memberrepo.MemberRepository
import javax.inject.Inject

/**
 * Sends what the member does with the recently-joined pitches to Snowplow: the free member's
 * banner (recently_joined_banner: shown, clicked) and a profile's premium pitch
 * (recently_joined_pitch: shown, dismissed, upgrade), with the screen it showed on. Its events
 * are named by their event_type, not as TrackableEvents.
 */
class RecentlyJoinedClicksTracker @Inject constructor(
    executors: AppExecutors,
    private val memberRepo: MemberRepository
) : SnowplowTracker(executors) {

    override val schema = "iglu:com.zalvara/recently_joined_clicks/jsonschema/1-0-0"

    override fun getTrackerName() = "RecentlyJoinedClicksTracker"

    override fun getSupportedEvents() = emptyList<TrackableEvent>()

    override fun canHandle(data: Map<String, Any?>) = data["event_type"]?.toString() in events

    override fun track(data: Map<String, Any>): Boolean {
        sendPayload(listOfNotNull(
            "event" to data["event_type"].toString(),
            (data["action"] ?: data["state"])?.let { "action" to it },
            data["source"]?.let { "source" to it },
            data["profile_id"]?.let { "profileid" to it },
            memberRepo.getMemberData()?.account?.memberlogin?.let { "memberlogin" to it },
            "platform" to "android"
        ).toMap())
        return true
    }

    companion object {
        private val events = listOf("recently_joined_banner", "recently_joined_pitch")
    }
}
