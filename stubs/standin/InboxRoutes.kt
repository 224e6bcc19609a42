/*
 * Stand-in for the app's backend: the inbox (issue 14). Its listings follow from each profile's
 * relationship status in [StandInState]: the interests received, accepted, sent and deleted.
 */
package standin

/** The inbox listings (ProfileTypeConstants names) derived from the profiles' statuses; null for another listing. */
fun StandInState.inboxListing(name: String): List<StandInProfile>? {
    val statuses = when (name) {
        "received_inbox" -> listOf("profile_contacted")
        "received_filtered_out" -> listOf("profile_filtered_contacted")
        "accepted_inbox" -> listOf("member_accepted", "profile_accepted")
        "sent_inbox" -> listOf("member_contacted", "member_contacted_today", "member_reminder_sent", "member_filtered_contacted")
        "deleted_by_member" -> listOf("member_declined", "member_cancelled")
        "deleted_by_profile" -> listOf("profile_declined", "profile_cancelled")
        "deleted_inbox" -> listOf("member_declined", "member_cancelled", "profile_declined", "profile_cancelled")
        "inbox_phone_book" -> return contacts.viewedContacts.mapNotNull { profile(it) } // RequestRoutes: the contacts viewed

        // the stack's refines (StackRoutes): the received requests of some profiles
        "received_premium", "received_with_photo", "received_phone_verified", "received_expiring" -> listOf("profile_contacted")
        else -> return null
    }
    return profiles.filter { it.contactStatus in statuses && !it.blocked && receivedRefine(name, it) }
}

internal fun BackendStandIn.inboxRoutes() {
}
