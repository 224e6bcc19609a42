/*
 * Sends profile-view redesign events to Snowplow as self-describing JSON carrying member details.
 * canHandle accepts eleven events. track reads the referrer, location, profile id and position
 * from the event and looks up the current member. If a member exists, it builds the payload and
 * sends it through the tracker for that member's login. Without member data nothing is sent and
 * false is returned, so the event stays uncached and can be tried again.
 */
package app.tracking3

import android.os.Build
import app.chat.dialog.TrackableEventResolver
import executors.AppExecutors
import memberrepo.MemberRepository
import app.snowplow.SnowplowTrackerProvider
import com.zalvara.android.tracking.TrackableEvent
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.utils.tracking.TrackingHelper
import com.snowplowanalytics.snowplow.tracker.events.SelfDescribing
import com.snowplowanalytics.snowplow.tracker.payload.SelfDescribingJson

class ProfileViewRedesignTracker(
    executors: AppExecutors,
    private val memberRepo: MemberRepository
) : CachingTracker(executors) {
    private val trackerName = "ProfileViewRedesignMBTracker"

    companion object {
        private val supportedEvents = listOf(
            TrackableEvent.connect,
            TrackableEvent.connect_confirmed,
            TrackableEvent.MARK_AS_VIEWED,
            TrackableEvent.profile_view_zalvara_chat,
            TrackableEvent.profile_view_whatsapp,
            TrackableEvent.profile_view_call,
            TrackableEvent.profile_view_call_with_connect,
            TrackableEvent.profile_view_photos_upload_by_request,
            TrackableEvent.profile_view_phone_upload_by_request,
            TrackableEvent.profile_view_add_astro_details,
            TrackableEvent.profile_view_add_family_details
        )
    }

    override fun canHandle(data: Map<String, Any?>): Boolean =
        TrackableEventResolver.resolve(data) in supportedEvents

    override fun getTrackerName(): String = trackerName

    override fun track(data: Map<String, Any>): Boolean {
        // Missing fields default to empty strings and a missing position to -1, so every payload
        // key gets a value.
        val referrer = data["evt_ref"] ?: ""
        val source = data["evt_loc"] ?: ""
        val profileId = data["profile_id"] ?: ""
        val position = data["position"] ?: -1
        val member = memberRepo.getMemberData()
        member?.let {
            // The event name is taken from the resolved event, so one schema serves all eleven
            // supported events.
            val map = mapOf(
                "event_location" to source, //Where the event happened
                "event_referrer" to referrer, //Where the user is coming from to generate the event
                "memberlogin" to member.account.memberlogin,
                "member" to mapOf(
                    "premium" to member.account.isPremium,
                    "nri" to member.location.isNriplus,
                    "gender" to member.basic.gender
                ),
                "profileid" to profileId,
                "position" to position,
                "platform" to "android",
                "event_name" to TrackableEventResolver.resolve(data).toString(),
                "os_version" to Build.VERSION.SDK_INT,
                "app_version" to "9.4.2",
                "campaigns" to mapOf("CA000415" to ExperimentBucket.B.toString())
            )
            // The tracker is requested with the member's login, so the event goes out under the
            // current member.
            SnowplowTrackerProvider.getTracker(
                TrackingHelper.getAppilicationContext(),
                member.account.memberlogin,
            ).track(
                SelfDescribing.builder().eventData(
                    SelfDescribingJson(
                        "iglu:com.zalvara/profile_view_redesign_tracking/jsonschema/2-0-0",
                        map
                    )
                ).build()
            )

            // true lets CachingTracker cache the map when TrackableEventResolver allows it, so an
            // identical map is not sent again.
            return true
        }
        return false
    }
}
