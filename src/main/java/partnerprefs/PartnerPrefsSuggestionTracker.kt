/*
 * Turns the partner_prefs_suggestions event into a Snowplow payload of the picked suggestions,
 * tagged with the platform and, when known, the member's login.
 */
package partnerprefs

import app.tracking3.SnowplowTracker
import com.zalvara.android.tracking.TrackableEvent
import executors.AppExecutors
import memberrepo.MemberRepository
import javax.inject.Inject

/** Sends the partner-preference suggestions the member picked (the selection screens' suggestions_tracking) to Snowplow. */
class PartnerPrefsSuggestionTracker @Inject constructor(
    executors: AppExecutors,
    private val memberRepo: MemberRepository
) : SnowplowTracker(executors) {

    override fun getTrackerName() = "PartnerPrefsSuggestionTracker"

    override fun getSupportedEvents() = listOf(TrackableEvent.partner_prefs_suggestions)

    override val schema = "iglu:com.zalvara/partner_prefs_suggestions/jsonschema/1-0-0"

    override fun track(data: Map<String, Any>): Boolean {
        // Without suggestions nothing is sent, and false tells the caller the event was not
        // tracked.
        val suggestions = data["suggestions_tracking"] ?: return false
        val memberLogin = memberRepo.getMemberData()?.account?.memberlogin
        // memberlogin is left out of the map when the member data has none.
        sendPayload(mapOf("suggestions" to suggestions, "platform" to "android") + listOfNotNull(memberLogin?.let { "memberlogin" to it }))
        return true
    }
}
