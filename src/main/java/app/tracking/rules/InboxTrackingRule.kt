/*
 * Matches inbox screen metadata for seven inbox profile types. It derives one slug from the base
 * class's current profile type and reports that slug as both the search section and the tracking
 * section, with app_accepted_listing as the event name.
 */
package app.tracking.rules

import javax.inject.Inject
import com.zalvara.android.tracking.metadata.SCREEN
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

internal class InboxTrackingRule @Inject constructor() : AbstractTrackingRule() {

    private val platformName = "mobile_profile"
    private val eventName = "app_accepted_listing"

    override fun searchSection() = inboxSlug()

    override fun platformName() = platformName

    override fun trackingSection() = inboxSlug()

    override fun eventName() = eventName

    /**
     * Maps each inbox type to its own slug. For example, sent_inbox gives inbox-sent_interests.
     * Any other type, including accepted_request, which canHandle accepts but which has no branch
     * here, falls back to inbox-interests.
     */
    fun inboxSlug(): String {
        return when (currentProfileType()) {
            ProfileTypeConstants.received_inbox -> "inbox-interests"
            ProfileTypeConstants.accepted_inbox -> "inbox-accepted_members"
            ProfileTypeConstants.request_inbox -> "inbox-requests"
            ProfileTypeConstants.sent_inbox -> "inbox-sent_interests"
            ProfileTypeConstants.deleted_inbox -> "inbox-deleted_interests"
            ProfileTypeConstants.received_filtered_out -> "inbox-filteredout"
            else -> "inbox-interests"
        }
    }

    /**
     * The screen must be the inbox, and the type must be one of the seven listed.
     */
    override fun canHandle(metaData: RuleMetaData) = metaData.screen == SCREEN.INBOX
        && (metaData.profileType == ProfileTypeConstants.received_inbox
        || metaData.profileType == ProfileTypeConstants.accepted_request
        || metaData.profileType == ProfileTypeConstants.accepted_inbox
        || metaData.profileType == ProfileTypeConstants.request_inbox
        || metaData.profileType == ProfileTypeConstants.sent_inbox
        || metaData.profileType == ProfileTypeConstants.received_filtered_out
        || metaData.profileType == ProfileTypeConstants.deleted_inbox)
}
