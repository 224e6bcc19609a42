/*
 * Stand-in backend routes of the daily recommendations (DRApi: today's picks and the skipped ones).
 * The connects the recommendation pages send go to the relationship routes.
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
}

/** The start of the next day, in epoch millis. */
private fun nextDay(): Long = Calendar.getInstance().apply {
    add(Calendar.DAY_OF_YEAR, 1)
    set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
}.timeInMillis
