/*
 * Turns an inbox listing type into the English header title for the chosen header version. Known
 * types map to fixed titles. The V2 header shortens the titles that begin with "Requests From ".
 */
package com.zalvara.android.ui.inbox.received

import javax.inject.Inject
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

/**
 * Titles of the inbox listings as shown in the listing headers. [SupportedVersions.V1] is the
 * inline header of the first design, [SupportedVersions.V2] the shorter app-bar header.
 */
class InboxRefineTitleProvider @Inject constructor() {

    enum class SupportedVersions { V1, V2 }

    fun getTitle(listingType: ProfileTypeConstants, version: SupportedVersions): String {
        // Types with no fixed title get one from their enum name: it is split on underscores and
        // each word is capitalized. For example, a name such as abc_def becomes "Abc Def".
        val title = when (listingType) {
            ProfileTypeConstants.received_inbox -> "Requests Received"
            ProfileTypeConstants.received_expiring -> "Expiring Requests"
            ProfileTypeConstants.received_filtered_out -> "Filtered Out Requests"
            ProfileTypeConstants.received_matching -> "Requests Matching Your Preferences"
            ProfileTypeConstants.received_online -> "Requests From Members Online"
            ProfileTypeConstants.received_phone_verified -> "Requests From Verified Members"
            ProfileTypeConstants.received_premium -> "Requests From Premium Members"
            ProfileTypeConstants.received_with_photo -> "Requests From Members With Photo"
            ProfileTypeConstants.sent_inbox -> "Requests Sent"
            ProfileTypeConstants.sent_viewed_by_profile -> "Sent, Viewed"
            ProfileTypeConstants.sent_unviewed_by_profile -> "Sent, Not Viewed"
            ProfileTypeConstants.accepted_inbox -> "Accepted Members"
            ProfileTypeConstants.accepted_request -> "Accepted Requests"
            ProfileTypeConstants.request_inbox -> "Requests"
            // Both deleted types share one title.
            ProfileTypeConstants.deleted_inbox, ProfileTypeConstants.deleted -> "Deleted Requests"
            ProfileTypeConstants.deleted_by_member -> "Deleted By Me"
            ProfileTypeConstants.deleted_by_profile -> "Deleted By Them"
            ProfileTypeConstants.inbox_phone_book -> "Contacts"
            else -> listingType.name.split('_').joinToString(" ") { it.replaceFirstChar { it.uppercase() } }
        }
        // For V2, "Requests From Premium Members" becomes "Premium Members". Titles without that
        // exact prefix, such as "Requests Matching Your Preferences", stay as they are.
        return when (version) {
            SupportedVersions.V1 -> title
            // The app-bar header drops the leading "Requests From" wording to fit one line.
            SupportedVersions.V2 -> title.removePrefix("Requests From ").replaceFirstChar { it.uppercase() }
        }
    }
}
