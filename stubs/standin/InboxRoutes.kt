/*
 * Stand-in for the app's backend: the inbox. Its listings follow from each profile's
 * relationship status in [StandInState]: the interests received, accepted, sent and deleted, the
 * received ones narrowed by the refine (premium, with photo, phone verified, matching), the sent
 * ones by whether the profile viewed the member's profile ([StandInState.viewedMember]). The inbox
 * counts come from the same listings; a count's "new" part is its profiles the member has not
 * opened yet.
 */
package standin

import standin.BackendStandIn.Answer

private val sent = listOf("member_contacted", "member_contacted_today", "member_reminder_sent", "member_filtered_contacted")

/** The inbox listings (ProfileTypeConstants names) derived from the profiles' statuses; null for another listing. */
fun StandInState.inboxListing(name: String): List<StandInProfile>? {
    val statuses = when (name) {
        "received_inbox", "received_premium", "received_with_photo", "received_phone_verified", "received_matching",
        "received_expiring" -> listOf("profile_contacted") // narrowed by receivedRefine (StackRoutes)
        "received_filtered_out" -> listOf("profile_filtered_contacted")
        "accepted_inbox" -> listOf("member_accepted", "profile_accepted")
        "sent_inbox" -> sent
        "sent_viewed_by_profile" -> return profiles.filter { it.contactStatus in sent && !it.blocked && it.id in viewedMember }
        "sent_unviewed_by_profile" -> return profiles.filter { it.contactStatus in sent && !it.blocked && it.id !in viewedMember }
        "deleted_by_member" -> listOf("member_declined", "member_cancelled")
        "deleted_by_profile" -> listOf("profile_declined", "profile_cancelled")
        "deleted_inbox" -> listOf("member_declined", "member_cancelled", "profile_declined", "profile_cancelled")
        "inbox_phone_book" -> return contacts.viewedContacts.mapNotNull { profile(it) } // RequestRoutes: the contacts viewed
        else -> return null
    }
    return profiles.filter { it.contactStatus in statuses && !it.blocked && receivedRefine(name, it) }
}

/**
 * [profiles] of a received listing in the order [sort] asks for: "newest" keeps the stand-in's
 * order (latest interest first), "oldest" reverses it, "relevant" puts premium members and then
 * those with photos first. Any other listing (no sort) keeps its order.
 */
fun inboxSorted(profiles: List<StandInProfile>, sort: String?): List<StandInProfile> = when (sort) {
    "oldest" -> profiles.reversed()
    "relevant" -> profiles.sortedWith(compareBy({ !it.premium }, { it.photos == 0 }))
    else -> profiles
}

internal fun BackendStandIn.inboxRoutes() {
    // The inbox counts (CountRepo's batch item "invitations"): total and not yet opened.
    route("GET", "/api/invitations/([^/]+)/counts") { _, match ->
        if (match.groupValues[1] != state.member.memberlogin) return@route Answer(403, BackendStandIn.error("unauth_user", "Not your account"))
        fun count(listing: String) = state.listing(listing).let { all -> all.size to all.count { it.id !in state.viewed } }
        val (pending, pendingNew) = count("received_inbox")
        val (accepted, acceptedNew) = count("accepted_inbox")
        val (requests, requestsNew) = count("request_inbox")
        BackendStandIn.ok(mapOf(
            "connect_pending_total" to pending, "connect_pending_new" to pendingNew,
            "connect_accepted_total" to accepted, "connect_accepted_new" to acceptedNew,
            "photo_pending_total" to requests, "photo_pending_new" to requestsNew,
            "connect_filtered_total" to state.listing("received_filtered_out").size
        ))
    }
}
