/*
 * Sends app rating events to Snowplow under the app_rating_tracking schema. track merges the
 * rating fields from the event with fixed app details and the member login. It then drops entries
 * whose value is null and sends the result. It returns true even when there is no member, so every
 * handled rating counts as sent.
 */
package app.tracking3

import android.os.Build
import app.chat.dialog.TrackableEventResolver
import executors.AppExecutors
import memberrepo.MemberRepository
import app.snowplow.SnowplowTrackerProvider
import com.zalvara.android.tracking.TrackableEvent
import com.zalvara.android.utils.tracking.TrackingHelper
import com.snowplowanalytics.snowplow.tracker.events.SelfDescribing
import com.snowplowanalytics.snowplow.tracker.payload.SelfDescribingJson

class RatingTracker(
    executors: AppExecutors,
    private val memberRepo: MemberRepository
) : CachingTracker(executors) {
    private val trackerName = "RatingTracker"

    companion object {
        private val supportedEvents = listOf(TrackableEvent.app_rating_tracking)
    }

    override fun canHandle(data: Map<String, Any?>): Boolean =
        TrackableEventResolver.resolve(data) in supportedEvents

    override fun getTrackerName(): String = trackerName

    override fun track(data: Map<String, Any>): Boolean {
        // This is null when no member data is loaded; the login is then left out of the payload
        // and the tracker is requested with null.
        val memberLogin = memberRepo.getMemberData()?.account?.memberlogin
        val memberMap = mapOf("memberlogin" to memberLogin)
        val map = mapOf(
            "platform" to "android",
            "os_version" to Build.VERSION.SDK_INT,
            "app_version" to "9.4.2",
            "version_code" to 76,
            "build_type" to "release",
            "flavor" to "teli"
        )
        // The rating fields come first and the app details and login are appended with plus; none
        // of these keys overlap.
        mapOf(
            "via" to data["via"],
            "rating" to data["rating"],
            "feedback" to data["feedback"]
        )
            .plus(map)
            .plus(memberMap)
            .filterValues { it != null }
            .also { it: Map<String, Any?> ->
                "${getTrackerName()}: track: $it"
                SnowplowTrackerProvider.getTracker(
                    TrackingHelper.getAppilicationContext(),
                    memberLogin
                ).track(
                    SelfDescribing.builder()
                        .eventData(
                            SelfDescribingJson(
                                "iglu:com.zalvara/app_rating_tracking/jsonschema/1-0-0",
                                it
                            )
                        ).build()
                )
            }
        // The result is true whenever no exception is thrown, so the map is cached if allowed and
        // not sent again.
        return true
    }
}
