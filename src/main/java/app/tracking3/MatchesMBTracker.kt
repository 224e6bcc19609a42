/*
 * Sends match-card interactions to Snowplow through a tracker obtained for the member's login.
 * canHandle accepts connect, connect_confirmed, card-view, list profile-view and mark-as-viewed
 * events. track fills defaults for missing fields, builds a nested payload with member attributes
 * and the experiment bucket, and sends it as a self-describing event. When the repository has no
 * member data, nothing is sent.
 */
package app.tracking3

import executors.AppExecutors
import android.os.Build
import app.chat.dialog.TrackableEventResolver
import com.zalvara.android.tracking.TrackableEvent
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.utils.tracking.TrackingHelper
import com.snowplowanalytics.snowplow.tracker.events.SelfDescribing
import com.snowplowanalytics.snowplow.tracker.payload.SelfDescribingJson
import app.snowplow.SnowplowTrackerProvider
import memberrepo.MemberRepository

class MatchesMBTracker(
    executors: AppExecutors,
    private val memberRepo: MemberRepository,
    private val profileCardExpActual: ExperimentBucket
) : CachingTracker(executors) {
    override fun getTrackerName() = "MatchesMBTracker"

    companion object {
        private val matchEvents = listOf(
            TrackableEvent.connect,
            TrackableEvent.connect_confirmed,
            TrackableEvent.matches_card_viewed,
            TrackableEvent.profile_view_from_list,
            TrackableEvent.MARK_AS_VIEWED
        )
    }

    override fun canHandle(data: Map<String, Any?>) =
        matchEvents.contains(TrackableEventResolver.resolve(data))

    override fun track(data: Map<String, Any>): Boolean {
        // A missing reference, location or profile id becomes an empty string and a missing
        // position becomes -1, so the payload always carries these keys.
        val reference = data["evt_ref"] ?: ""
        val location = data["evt_loc"] ?: ""
        val profileID = data["profile_id"] ?: ""
        val position = data["position"] ?: -1

        // getTracker below is given the application context and this member's memberlogin.
        memberRepo.getMemberData()?.let { memberData ->
            val params = mapOf(
                "event_location" to location,
                "event_referrer" to reference,
                "memberlogin" to memberData.account.memberlogin,
                "member" to mapOf(
                    "premium" to memberData.account.isPremium,
                    "nri" to memberData.location.isNriplus,
                    "gender" to memberData.basic.gender
                ),
                "profileid" to profileID,
                "position" to position,
                "platform" to "android",
                "event_name" to TrackableEventResolver.resolve(data).toString(),
                "os_version" to Build.VERSION.SDK_INT,
                "app_version" to "9.4.2",
                "campaigns" to mapOf(
                    "CA000324" to profileCardExpActual.toString()
                )
            )

            SnowplowTrackerProvider.getTracker(
                TrackingHelper.getAppilicationContext(),
                memberData.account.memberlogin
            ).track(
                SelfDescribing.builder().eventData(
                    SelfDescribingJson(
                        "iglu:com.zalvara/matches_card_tracking_2/jsonschema/1-0-0",
                        params
                    )
                ).build()
            )

            return true
        }

        // Reached only when getMemberData returns null, leaving the event untracked.
        return false
    }
}
