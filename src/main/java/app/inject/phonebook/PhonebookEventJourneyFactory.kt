/*
 * Tracking rule that supplies a fixed event journey for the phonebook contacts screen. canHandle
 * accepts only metadata whose profile type is the phone-book type and whose screen is CONTACTS.
 */
package app.inject.phonebook

import javax.inject.Inject
import app.chat.dialog.EventJourney
import app.tracking.rules.RuleMetaData
import app.tracking.rules.TrackingRule
import com.zalvara.android.tracking.metadata.SCREEN
import com.zalvara.android.tracking.metadata.TAB
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

class PhonebookEventJourneyFactory @Inject constructor() : TrackingRule {
    override fun canHandle(metaData: RuleMetaData): Boolean {
        return (metaData.profileType == ProfileTypeConstants.inbox_phone_book
                && metaData.screen == SCREEN.CONTACTS)
    }

    override fun create(existingEventJourney: EventJourney, metaData: RuleMetaData): EventJourney {
        val tabName = TAB.INVITATIONS
        // Ignores the existing journey and the metadata, so every call returns the same values
        // with the invitations tab.
        return EventJourney(
                "inbox-contacts",
                "inbox-contacts",
                "mobile_profile",
                "inbox-contacts",
                "inbox-contacts",
                "app_others",
                ProfileTypeConstants.inbox_phone_book,
                tabName
        )
    }
}
