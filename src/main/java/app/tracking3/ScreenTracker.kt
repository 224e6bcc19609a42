/*
 * Reports screen_tracking events to Snowplow with the screen name, its track type and the launch
 * uuid from DeviceIdentityHolder. track merges these with platform, OS level, app version and
 * member login, drops null values, and sends the result under the AppScreenTracking2 schema.
 */
package app.tracking3

import executors.AppExecutors
import android.os.Build
import app.chat.dialog.DeviceIdentityHolder
import app.chat.dialog.TrackableEventResolver
import com.zalvara.android.tracking.TrackableEvent
import com.zalvara.android.tracking.trackers.framework.ScreenTrackType
import com.zalvara.android.utils.tracking.TrackingHelper
import com.snowplowanalytics.snowplow.tracker.events.SelfDescribing
import com.snowplowanalytics.snowplow.tracker.payload.SelfDescribingJson
import app.snowplow.SnowplowTrackerProvider
import memberrepo.MemberRepository

class ScreenTracker(
    executors: AppExecutors,
    private val memberRepo: MemberRepository
) : CachingTracker(executors) {
    override fun getTrackerName() = "ScreenTracker"

    companion object {
        private val trackedEvents = listOf(
            TrackableEvent.screen_tracking
        )
    }

    override fun canHandle(data: Map<String, Any?>) =
        trackedEvents.contains(TrackableEventResolver.resolve(data))

    override fun track(data: Map<String, Any>): Boolean {
        val memberid = memberRepo.getMemberData()?.account?.memberlogin

        val params = mapOf(
            "screen" to data["name"],
            "type" to (data["type"] ?: ScreenTrackType.CREATED.toString()),
            "uuid" to DeviceIdentityHolder.launchId.uuid()
        ) + mapOf(
            "platform" to "android",
            "os_version" to Build.VERSION.SDK_INT,
            "app_version" to "9.4.2"
        ) + mapOf(
            "memberlogin" to memberid
        )

        // Null values, such as memberlogin when no member data is loaded, are filtered out; the
        // event is sent and true is returned either way.
        val nonNullParam = params.filter { it.value != null }
        SnowplowTrackerProvider.getTracker(
            TrackingHelper.getAppilicationContext(),
            memberid
        ).track(
            SelfDescribing.builder().eventData(
                SelfDescribingJson(
                    "iglu:com.zalvara/AppScreenTracking2/jsonschema/1-0-0",
                    nonNullParam
                )
            ).build()
        )
        return true
    }
}
