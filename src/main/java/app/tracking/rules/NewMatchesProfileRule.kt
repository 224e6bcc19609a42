/*
 * Matches received or filtered out inbox profiles on the profile screen and reports them with
 * fixed profile banner strings. When create receives a journey whose event name is
 * inbox-interest_stack, it renames that event before handing the journey to the base create. It
 * also raises a flag so that the next pendingEventName call returns the new name. create must
 * therefore run before pendingEventName for anything to be reported.
 */
package app.tracking.rules

import javax.inject.Inject
import app.chat.dialog.EventJourney
import com.zalvara.android.tracking.metadata.SCREEN
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

internal class NewMatchesProfileRule @Inject constructor() : AbstractTrackingRule() {

    companion object

    private val bannerName = "app_newmatches_profile"
    private val profileSection = "profile"
    private val platformName = "mobile_profile"
    private val searchSection = "searchresult"

    /**
     * Set only by create and cleared only by pendingEventName. A non-stack journey does not reset
     * it, so a flag raised earlier survives later create calls until it is read.
     */
    private var stackPending = false

    private fun isInterestStack(eventJourney: EventJourney) =
        eventJourney.eventName == "inbox-interest_stack"

    override fun searchSection() = searchSection

    override fun platformName() = platformName

    override fun trackingSection() = profileSection

    override fun eventName() = bannerName

    override fun canHandle(metaData: RuleMetaData): Boolean {
        return (metaData.screen == SCREEN.PROFILE) && (metaData.profileType ==
            ProfileTypeConstants.received_inbox || metaData.profileType ==
            ProfileTypeConstants.received_filtered_out)
    }

    // Reported only once after an interest stack journey was rewritten
    override fun pendingEventName() = if (stackPending) {
        // Clearing before returning makes a second call return null until another interest stack
        // journey arrives.
        stackPending = false
        "inbox-interest_stack_profile"
    } else null

    override fun create(existingEventJourney: EventJourney, metaData: RuleMetaData): EventJourney {
        // Only an exact match on the event name triggers the rename. Every other journey passes to
        // the base create unchanged.
        val journey = if (isInterestStack(existingEventJourney)) {
            stackPending = true
            existingEventJourney.copy(eventName = "inbox-interest_stack_profile")
        } else {
            existingEventJourney
        }
        return super.create(journey, metaData)
    }
}
