package recentlyjoined

import app.tracking3.CachingTracker
import app.snowplow.SnowplowTrackerProvider
import com.snowplowanalytics.snowplow.tracker.events.SelfDescribing
import com.snowplowanalytics.snowplow.tracker.payload.SelfDescribingJson
import com.zalvara.android.utils.tracking.TrackingHelper
import executors.AppExecutors
import memberrepo.MemberRepository
import javax.inject.Inject

/**
 * Sends what the member does with the recently-joined pitches to Snowplow: the free member's
 * banner (recently_joined_banner: shown, clicked) and a profile's premium pitch
 * (recently_joined_pitch: shown, dismissed, upgrade), with the screen it showed on.
 */
class RecentlyJoinedClicksTracker @Inject constructor(
    executors: AppExecutors,
    private val memberRepo: MemberRepository
) : CachingTracker(executors) {

    override fun getTrackerName() = "RecentlyJoinedClicksTracker"

    override fun canHandle(data: Map<String, Any?>) = data["event_type"]?.toString() in events

    override fun track(data: Map<String, Any>): Boolean {
        val memberLogin = memberRepo.getMemberData()?.account?.memberlogin
        val payload = mapOf(
            "event" to data["event_type"].toString(),
            "action" to (data["action"] ?: data["state"]),
            "source" to data["source"],
            "profileid" to data["profile_id"],
            "memberlogin" to memberLogin,
            "platform" to "android"
        ).filterValues { it != null }
        SnowplowTrackerProvider.getTracker(TrackingHelper.getAppilicationContext(), memberLogin).track(
            SelfDescribing.builder().eventData(
                SelfDescribingJson("iglu:com.zalvara/recently_joined_clicks/jsonschema/1-0-0", payload)
            ).build()
        )
        return true
    }

    companion object {
        private val events = listOf("recently_joined_banner", "recently_joined_pitch")
    }
}
