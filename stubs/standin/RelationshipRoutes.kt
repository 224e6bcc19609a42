/*
 * Stand-in backend routes of the relationship actions: what the member does on another member's
 * profile (connect, accept, decline, remind, cancel: RelationshipRepositoryImpl, POST
 * api/profiles/{memberlogin}/actions). An action moves the profile's contactStatus in the state,
 * so later pages and lists show the new relationship; an action the relationship does not allow
 * is refused with the server's short code. Profiles the state marks as VIP or newly joined show
 * that on their pages (membership tag "vip"; connects blocked for free members).
 */
package standin

import com.zalvara.android.ui.profile.detail.data.Profile
import standin.BackendStandIn.Answer

/** A relationship action as the stand-in received it, with the note sent along (if any). */
data class SentAction(val profileId: String, val action: String, val message: String?)

/** [profile] (the page of [p]) with what the relationship state adds: VIP tag, blocked connects. */
fun BackendStandIn.withRelationship(p: StandInProfile, profile: Profile): Profile = profile.copy(
    account = if (p.id in state.vipProfiles) profile.account.copy(membershipTag = "vip") else profile.account,
    relationshipActions = profile.relationshipActions.copy(block_connect = p.id in state.newlyJoined && !state.member.premium)
)

/**
 * The status each action leads to, from the statuses it applies to. A connect to a member who
 * sent an interest accepts it; one sent today can't be cancelled until tomorrow.
 */
internal val transitions: Map<String, Map<String, String>> = mapOf(
    "connect" to mapOf(
        "not_contacted" to "member_contacted_today", "member_filtered" to "member_contacted_today",
        "profile_filtered" to "member_contacted_today", "member_cancelled" to "member_contacted_today",
        "profile_cancelled" to "member_contacted_today",
        "profile_contacted" to "member_accepted", "profile_filtered_contacted" to "member_accepted"
    ),
    "accept" to mapOf(
        "profile_contacted" to "member_accepted", "profile_filtered_contacted" to "member_accepted",
        "member_declined" to "member_accepted"
    ),
    "decline" to mapOf(
        "profile_contacted" to "member_declined", "profile_filtered_contacted" to "member_declined",
        "member_accepted" to "member_declined"
    ),
    "remind" to mapOf("member_contacted" to "member_reminder_sent"),
    "delete" to mapOf(
        "member_contacted" to "member_cancelled", "member_reminder_sent" to "member_cancelled",
        "member_filtered_contacted" to "member_cancelled"
    )
)

internal fun BackendStandIn.relationshipRoutes() {
    route("POST", "/api/profiles/([^/]+)/actions") { call, match ->
        val m = state.member
        val body = call.body
        val p = body.str("profileid")?.let { state.profile(it) }
        val action = body.str("action").orEmpty()
        val message = body.str("message")?.takeIf { it.isNotBlank() }
        val next = p?.let { transitions[action]?.get(it.contactStatus) }
        when {
            match.groupValues[1] != m.memberlogin ->
                Answer(403, BackendStandIn.error("unauth_user", "Please log in again"))
            p == null -> Answer(404, BackendStandIn.error("profile_not_found", "This profile is not available"))
            p.blocked -> Answer(400, BackendStandIn.error("profile_blocked", "Unblock ${p.name} to do this"))
            action == "connect" && p.id in state.newlyJoined && !m.premium ->
                Answer(403, BackendStandIn.error("connect_blocked", "Only Premium members can connect with ${p.name} yet"))
            message != null && !m.premium ->
                Answer(403, BackendStandIn.error("premium_required", "Upgrade to Premium to send a message"))
            action == "delete" && p.contactStatus == "member_contacted_today" ->
                Answer(400, BackendStandIn.error("cancel_not_allowed", "You cannot cancel your request currently."))
            next == null -> Answer(400, BackendStandIn.error("action_not_allowed", "This action is not available for ${p.name}"))
            else -> {
                p.contactStatus = next
                state.actions += SentAction(p.id, action, message)
                BackendStandIn.ok(mapOf("profileid" to p.id, "action" to action, "contactStatus" to next))
            }
        }
    }
}
