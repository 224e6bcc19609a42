/*
 * Stand-in backend routes of the daily recommendations (DRApi: today's picks and the skipped ones)
 * and of the relationship actions the recommendation pages send (connect, accept, decline, remind,
 * cancel), which change the profile's contactStatus in [StandInState], so that later lists and
 * profile pages show it.
 */
package standin

import standin.BackendStandIn.Answer
import java.util.Calendar

internal fun BackendStandIn.drRoutes() {
    // today's recommendations: the profiles on the daily_recommendations listing, and when the
    // next ones come (the start of the next day)
    route("GET", "/api/profiles/([^/]+)/daily-recommendations") { _, match ->
        if (match.groupValues[1] != state.member.memberlogin) Answer(403, BackendStandIn.error("unauth_user", "Not your account"))
        else Answer(200, mapOf(
            "profile_ids" to state.listing("daily_recommendations").map { it.id },
            "next_recommendation_time" to nextDay()
        ))
    }
    route("POST", "/api/profiles/([^/]+)/daily-recommendations/skip") { call, _ ->
        val id = call.body.str("profileid")
        if (id == null || state.profile(id) == null) Answer(404, BackendStandIn.error("profile_not_found", "This profile is not available"))
        else {
            state.drSkipped += id
            Answer(200, emptyMap<String, Any>())
        }
    }
    // a relationship action on a profile
    route("POST", "/api/profiles/([^/]+)/actions") { call, match ->
        val p = call.body.str("profileid")?.let { state.profile(it) }
        val next = p?.let { nextStatus(it.contactStatus, call.body.str("action").orEmpty()) }
        when {
            match.groupValues[1] != state.member.memberlogin -> Answer(403, BackendStandIn.error("unauth_user", "Not your account"))
            p == null -> Answer(404, BackendStandIn.error("profile_not_found", "This profile is not available"))
            p.blocked -> Answer(403, BackendStandIn.error("profile_blocked", "You can't contact this profile"))
            next == null -> Answer(400, BackendStandIn.error("action_not_allowed", "This action is not allowed now"))
            else -> {
                p.contactStatus = next
                Answer(200, emptyMap<String, Any>())
            }
        }
    }
}

/** The contact status after [action] from [status], or null when the action doesn't apply. */
private fun nextStatus(status: String, action: String): String? = when (action) {
    "connect" -> when (status) {
        "not_contacted", "member_cancelled", "profile_cancelled", "profile_declined" -> "member_contacted"
        "profile_contacted" -> "member_accepted"
        else -> null
    }
    "accept" -> if (status == "profile_contacted" || status == "member_declined") "member_accepted" else null
    "decline" -> if (status == "profile_contacted" || status == "member_accepted") "member_declined" else null
    "remind" -> if (status == "member_contacted") "member_reminder_sent" else null
    "delete" -> if (status == "member_contacted" || status == "member_reminder_sent") "member_cancelled" else null
    else -> null
}

/** The start of the next day, in epoch millis. */
private fun nextDay(): Long = Calendar.getInstance().apply {
    add(Calendar.DAY_OF_YEAR, 1)
    set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
}.timeInMillis
