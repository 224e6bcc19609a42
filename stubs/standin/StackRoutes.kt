/*
 * Stand-in for the app's backend: the inbox's quick-response stack and the
 * expiring requests. Accepting or declining a received request moves the profile's status in
 * [StandInState]; the accepted section and the expiring config are read from that state.
 */
package standin

import com.zalvara.android.ui.inbox.stack.StackInboxRepo.Companion.mapToMini
import standin.BackendStandIn.Answer

internal fun BackendStandIn.stackRoutes() {
    // A received request accepted or declined (QRActionApi): the form's state.
    route("PUT", "/soa/members/([^/]+)/invitations/([^/]+)") { call, match ->
        val p = state.profile(match.groupValues[2])
        val to = when (call.body.str("state")) {
            "accepted" -> "member_accepted"
            "declined" -> "member_declined"
            else -> null
        }
        when {
            p == null -> Answer(404, BackendStandIn.error("profile_not_found", "This profile is not available"))
            to == null || p.contactStatus !in listOf("profile_contacted", "profile_filtered_contacted") ->
                Answer(400, BackendStandIn.error("invalid_action", "No request of this member to answer"))
            else -> { p.contactStatus = to; BackendStandIn.ok(mapOf("state" to call.body.str("state"))) }
        }
    }
    // How many received requests expire soon.
    route("GET", "/soa/members/([^/]+)/invitations/expiring/config") { _, _ ->
        Answer(200, mapOf("expiring_soon" to state.inboxListing("received_expiring").orEmpty().size))
    }
    // Accept all the expiring requests: each is accepted; the answer lists them.
    route("POST", "/soa/members/([^/]+)/invitations/expiring/accept-all") { _, _ ->
        val accepted = state.inboxListing("received_expiring").orEmpty()
        accepted.forEach { it.contactStatus = "member_accepted"; state.expiringRequests.remove(it.id) }
        Answer(200, mapOf("profiles" to accepted.map { profileOf(it) }))
    }
    // One page of an inbox section in a state: the accepted matches (the stack's panel).
    route("GET", "/soa/members/([^/]+)/inbox/([^/]+)") { call, match ->
        val section = match.groupValues[2]
        val all = if (call.query["state"] == "accepted") state.inboxListing("accepted_inbox").orEmpty() else emptyList()
        val page = call.query["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val limit = call.query["limit"]?.toIntOrNull()?.coerceAtLeast(1) ?: 20
        // the inbox service gives the height in inches
        val profiles = all.drop((page - 1) * limit).take(limit).map { p ->
            profileOf(p).mapToMini().apply { height = Regex("(\\d+)' ?(\\d+)").find(p.height)?.destructured?.let { (ft, inch) -> "${ft.toInt() * 12 + inch.toInt()}" } }
        }
        Answer(200, mapOf("data" to mapOf(section to profiles),
            "paginator" to mapOf("key" to section, "page" to page, "total_count" to all.size, "limit_per_page" to limit)))
    }
}

/** Whether [p] is on the received refine [name]; true for any other listing. */
internal fun StandInState.receivedRefine(name: String, p: StandInProfile): Boolean = when (name) {
    "received_premium" -> p.premium
    "received_with_photo" -> p.photos > 0
    "received_phone_verified" -> "Phone number" in p.verifiedProofs
    "received_matching" -> "matches" in p.listings
    "received_expiring" -> p.id in expiringRequests
    else -> true
}
