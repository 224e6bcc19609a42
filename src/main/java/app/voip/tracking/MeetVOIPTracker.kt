/*
 * Turns each kind of VoIP tracker event into a key-value payload and sends it to the SnowPlow
 * Kafka tracker under the matching schema. Every branch merges shared device and login fields from
 * VoipTrackingPayloadGenerator with keys specific to the event. The shared fields are built once
 * per tracker instance. Call events also read the member's membership name from the repository at
 * the moment they are sent.
 */
package app.voip.tracking

import javax.inject.Inject
import com.zalvara.android.utils.tracking.snow_plow.Schema
import com.zalvara.android.utils.tracking.snow_plow.SnowPlowKafkaTracker
import voipdata.MeetVOIPTrackerData
import memberrepo.MemberRepository

class MeetVOIPTracker @Inject constructor(
    private val snowPlowKafkaTracker: SnowPlowKafkaTracker,
    private val meetVOIPTrackingPayloadGenerator: VoipTrackingPayloadGenerator,
    private val memberRepo: MemberRepository
) {
    companion object

    /**
     * Built on the first tracked event and then reused, so later changes to the stored member
     * login are not seen by this instance.
     */
    private val commonPayload: Map<String, Any> by lazy { meetVOIPTrackingPayloadGenerator.generatePayload() }

    fun trackVoipEvent(meetVOIPTrackerData: MeetVOIPTrackerData) {
        when (meetVOIPTrackerData) {
            is MeetVOIPTrackerData.CallRating -> {
                val payload = mapOf<String, Any>(
                    "event" to meetVOIPTrackerData.event,
                    "profileid" to meetVOIPTrackerData.profileId,
                    "stars" to meetVOIPTrackerData.stars,
                    "problems" to meetVOIPTrackerData.problems
                )
                // Map plus keeps the right-hand value when a key clashes, so an event key would
                // override a common key of the same name. None of the keys used here overlap.
                val finalPayload = commonPayload + payload
                snowPlowKafkaTracker.track(Schema.voip_call_rating, finalPayload)
            }

            is MeetVOIPTrackerData.Call -> {
                // A missing member, account or display name falls back to an empty string, so the
                // membership key is always sent.
                val payload = mapOf<String, Any>(
                    "event" to meetVOIPTrackerData.event,
                    "profileid" to meetVOIPTrackerData.profileId,
                    "membership" to (memberRepo.getMemberData()?.account?.membershipDisplayName
                        ?: "")
                )
                val finalPayload = commonPayload + payload
                snowPlowKafkaTracker.track(Schema.voip_call, finalPayload)
            }

            is MeetVOIPTrackerData.DuringCall -> {
                val payload = mapOf(
                    "event" to meetVOIPTrackerData.event,
                    "profileid" to meetVOIPTrackerData.profileId,
                    "callid" to meetVOIPTrackerData.callId,
                    "duration" to meetVOIPTrackerData.duration
                )
                val finalPayload = commonPayload + payload
                snowPlowKafkaTracker.track(Schema.voip_during_call, finalPayload)
            }

            is MeetVOIPTrackerData.PrivacySetting -> {
                // The privacy, permission-banner and miscellaneous events add only the event name
                // to the common fields.
                val payload = mapOf("event" to meetVOIPTrackerData.event)
                val finalPayload = commonPayload + payload
                snowPlowKafkaTracker.track(Schema.voip_privacy_setting, finalPayload)
            }

            is MeetVOIPTrackerData.PermissionBanner -> {
                val payload = mapOf("event" to meetVOIPTrackerData.event)
                val finalPayload = commonPayload + payload
                snowPlowKafkaTracker.track(Schema.voip_permission_banner, finalPayload)
            }

            is MeetVOIPTrackerData.Miscellaneous -> {
                val payload = mapOf("event" to meetVOIPTrackerData.event)
                val finalPayload = commonPayload + payload
                snowPlowKafkaTracker.track(Schema.voip_miscellaneous, finalPayload)
            }
        }
    }
}
