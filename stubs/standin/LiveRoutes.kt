/*
 * Stand-in for the app's backend: the live events' service. The member's status for the next live
 * event, from [StandInState.liveEvent] (the event and the member's invitation); an empty status
 * when there is none.
 */
package standin

internal fun BackendStandIn.liveRoutes() {
    route("GET", "/api/live/([^/]+)/event-status") { _, match ->
        if (match.groupValues[1] != state.member.memberlogin) return@route BackendStandIn.Answer(403, BackendStandIn.error("unauth_user", "Please log in again"))
        val event = state.liveEvent ?: return@route BackendStandIn.Answer(200, emptyMap<String, Any>())
        BackendStandIn.Answer(200, mapOf(
            "event" to mapOf(
                "id" to event.id, "datetime" to event.datetime, "datetime_info" to event.dateTimeInfo,
                "status" to event.status, "interval_duration" to event.intervalDuration,
                "moderator_end_time" to event.moderatorEndTime, "moderator_session_link" to event.moderatorSessionLink
            ),
            "member" to mapOf("invitation_status" to event.invitationStatus)
        ))
    }
}
