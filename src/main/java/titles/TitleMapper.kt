/*
 * Maps each listing type to a fixed English title. Several types share one title, so the viewed
 * and unviewed variants of a listing carry the same name as the listing itself. Both matches and
 * buddylist_my_matches read "My Matches".
 */
package titles

import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import javax.inject.Inject

/**
 * Display titles of the profile listings (tab titles, list headers).
 */
class TitleMapper @Inject constructor() {

    /**
     * Any type not named below gets a title built from its enum name: split at underscores, each
     * part's first letter upper-cased, joined with spaces. A name some_type would read "Some
     * Type". Letters already upper-case stay as they are, and a double underscore leaves two
     * spaces.
     */
    fun getTitle(type: ProfileTypeConstants): String = when (type) {
        ProfileTypeConstants.matches -> "My Matches"
        ProfileTypeConstants.preferred, ProfileTypeConstants.most_preferred -> "Preferred Matches"
        ProfileTypeConstants.near_me -> "Near Me"
        ProfileTypeConstants.shortlisted -> "Shortlisted"
        ProfileTypeConstants.recently_viewed -> "Recently Viewed"
        ProfileTypeConstants.recent_visitors -> "Recent Visitors"
        ProfileTypeConstants.recently_joined -> "New Matches"
        ProfileTypeConstants.daily_recommendations -> "Daily Recommendations"
        // Broader and reverse listings read the same with or without their viewed and unviewed
        // suffixes.
        ProfileTypeConstants.broader, ProfileTypeConstants.broader_viewed, ProfileTypeConstants.broader_unviewed -> "Broader Matches"
        ProfileTypeConstants.reverse, ProfileTypeConstants.reverse_viewed, ProfileTypeConstants.reverse_unviewed -> "Members Looking For Me"
        ProfileTypeConstants.discovery_premium, ProfileTypeConstants.discovery_premium_viewed,
        ProfileTypeConstants.discovery_premium_unviewed -> "Premium Matches"
        ProfileTypeConstants.discovery_recently_joined, ProfileTypeConstants.discovery_recently_joined_viewed,
        ProfileTypeConstants.discovery_recently_joined_unviewed -> "Recently Joined"
        ProfileTypeConstants.ignored -> "Ignored Members"
        ProfileTypeConstants.blocked -> "Blocked Members"
        // Inbox titles are single words, separate from the listing titles above.
        ProfileTypeConstants.received_inbox -> "Received"
        ProfileTypeConstants.accepted_inbox -> "Accepted"
        ProfileTypeConstants.sent_inbox -> "Sent"
        ProfileTypeConstants.request_inbox -> "Requests"
        ProfileTypeConstants.deleted_inbox -> "Deleted"
        ProfileTypeConstants.inbox_phone_book -> "Contacts"
        ProfileTypeConstants.buddylist_accepted -> "Active Chats"
        ProfileTypeConstants.buddylist_my_matches -> "My Matches"
        else -> type.name.split('_').joinToString(" ") { it.replaceFirstChar { it.uppercase() } }
    }
}
