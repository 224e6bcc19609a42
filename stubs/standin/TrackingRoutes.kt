/*
 * Stand-in for the app's backend: tracking, notifications, location and app rating. The tracking
 * endpoint's events (kept with the other tracking events, [StandInState.events]), the member's
 * notification centre ([StandInState.notifications]), the app rating's feedback
 * ([StandInState.appRatingFeedback]), the captured locations ([StandInState.locations]) and the
 * customer-satisfaction surveys ([StandInState.csatSurveys]).
 */
package standin

import com.google.gson.JsonObject

/** A notification of the member's notification centre. */
data class StandInNotification(val id: String, val title: String, val message: String, val time: String, val profileId: String?, val read: Boolean = false)

internal fun BackendStandIn.trackingRoutes() {
    route("POST", "/api/tracking/([^/]+)/events") { call, match ->
        if (match.groupValues[1] != state.member.memberlogin) return@route BackendStandIn.Answer(403, BackendStandIn.error("unauth_user", "Please log in again"))
        state.events += call.body
        BackendStandIn.Answer(200, mapOf("status" to "ok"))
    }
    route("GET", "/api/notifications") { call, _ ->
        if (call.headers["x-access-token"] != state.member.autologinToken) return@route BackendStandIn.Answer(401, BackendStandIn.error("invalid_token", "Please log in again"))
        BackendStandIn.ok(mapOf("notifications" to state.notifications.map {
            mapOf("id" to it.id, "title" to it.title, "message" to it.message, "time" to it.time, "profileid" to it.profileId, "read" to it.read)
        }))
    }
    route("POST", "/api/app-rating/feedback") { call, _ ->
        val body = call.body as? JsonObject
        if (body?.get("memberlogin")?.asString != state.member.memberlogin) return@route BackendStandIn.Answer(403, BackendStandIn.error("unauth_user", "Please log in again"))
        state.appRatingFeedback += body.get("feedback")?.asString.orEmpty()
        BackendStandIn.ok(mapOf("status" to "ok"))
    }
    route("POST", "/api/members/([^/]+)/location") { call, match ->
        if (match.groupValues[1] != state.member.memberlogin || call.headers["x-access-token"] != state.member.autologinToken)
            return@route BackendStandIn.Answer(401, BackendStandIn.error("invalid_token", "Please log in again"))
        val body = call.body as? JsonObject ?: return@route BackendStandIn.Answer(400, BackendStandIn.error("bad_request", "No location"))
        val lat = body.get("latitude")?.asDouble
        val lng = body.get("longitude")?.asDouble
        if (lat == null || lng == null || lat !in -90.0..90.0 || lng !in -180.0..180.0)
            return@route BackendStandIn.Answer(400, BackendStandIn.error("invalid_location", "The location is not valid"))
        state.locations += mapOf("latitude" to lat, "longitude" to lng, "accuracy" to body.get("accuracy")?.asDouble,
            "provider" to body.get("provider")?.asString, "time" to body.get("time")?.asLong)
        BackendStandIn.ok(mapOf("status" to "saved"))
    }
    // The survey form: a rating from 1 to 5 for a survey, and the member's suggestion.
    route("POST", "/api/stop-page/survey") { call, _ ->
        if (call.query["memberlogin"] != state.member.memberlogin) return@route BackendStandIn.Answer(401, BackendStandIn.error("unauth_user", "Please log in again"))
        val rating = call.body.str("rating")?.toIntOrNull()
        if (rating == null || rating !in 1..5) return@route BackendStandIn.Answer(400, BackendStandIn.error("invalid_rating", "Please pick a rating"))
        state.csatSurveys += mapOf("survey_no" to call.body.str("survey_no"), "rating" to rating.toString(), "suggestion" to call.body.str("suggestion"))
        BackendStandIn.Answer(200, mapOf("status" to "success", "message" to "Thank you", "data" to mapOf("survey_no" to call.body.str("survey_no"))))
    }
}
