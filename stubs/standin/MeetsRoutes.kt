/*
 * Stand-in for the app's backend: the Meets tab's services. The member's call logs (the calls
 * saved, [StandInState.callLogs], the latest first) and the members online for calls (the
 * profiles of [StandInState.callProfiles] that are in [StandInState.meetOnline]), a page at a time
 * from an offset. A saved call also tells its event in the conversation with the profile
 * ([StandInState.chatMessages]), as a message of the call's type.
 */
package standin

import java.util.UUID

/** A saved call's event: "missed", "declined" or "ended". */
fun StandInState.CallLog.event(): String = when {
    endReason.equals("declined", ignoreCase = true) -> "declined"
    duration.split(":").all { it.trim().toLongOrNull() ?: 0L == 0L } -> "missed"
    else -> "ended"
}

/** "voice" or "video", as the app names the call's type in any case. */
private fun StandInState.CallLog.kind() = if (callType.equals("video", ignoreCase = true)) "video" else "voice"

/** The text of a saved call's event in the chat and the logs ("Missed voice call"...). */
private fun StandInState.CallLog.text() = when (event()) {
    "missed" -> "Missed ${kind()} call"
    "declined" -> "${kind().replaceFirstChar { it.uppercase() }} call declined"
    else -> "${kind().replaceFirstChar { it.uppercase() }} call ended"
}

/** Saves the call [log], and its event in the conversation with the profile. */
fun StandInState.saveCall(log: StandInState.CallLog) {
    callLogs += log
    val from = if (log.event() == "missed") log.profileId else member.memberlogin
    val to = if (from == member.memberlogin) log.profileId else member.memberlogin
    chatMessages.getOrPut(log.profileId) { java.util.concurrent.CopyOnWriteArrayList() } +=
        HistoryMessage(UUID.randomUUID().toString(), from, to, log.text(), System.currentTimeMillis(),
            "${log.kind()}_call_${log.event()}", log.duration.takeIf { log.event() == "ended" })
}

private fun StandInProfile.meetCard(state: StandInState) = mapOf(
    "profileid" to id, "name" to name, "gender" to gender, "age" to age, "location" to location,
    "video" to mapOf("status" to "on", "can_meet" to (id !in state.voiceOnlyCallProfiles)),
    "audio" to mapOf("status" to "on", "can_meet" to true)
)

internal fun BackendStandIn.meetsRoutes() {
    route("GET", "/api/meet/([^/]+)/logs") { call, match ->
        if (match.groupValues[1] != state.member.memberlogin) return@route BackendStandIn.Answer(403, BackendStandIn.error("unauth_user", "Please log in again"))
        val offset = call.query["offset"]?.toIntOrNull() ?: 0
        val limit = call.query["limit"]?.toIntOrNull() ?: 20
        val logs = state.callLogs.reversed().mapNotNull { log -> state.profile(log.profileId)?.let { log to it } }
        BackendStandIn.Answer(200, mapOf("total" to logs.size, "logs" to logs.drop(offset).take(limit).map { (log, p) ->
            p.meetCard(state) + mapOf(
                "online_status" to if (p.id in state.meetOnline) "online" else "offline",
                "messages" to mapOf("type" to "${log.kind()}_call_${log.event()}", "message" to log.text(), "duration" to log.duration)
            )
        }))
    }
    route("GET", "/api/meet/([^/]+)/online") { call, match ->
        if (match.groupValues[1] != state.member.memberlogin) return@route BackendStandIn.Answer(403, BackendStandIn.error("unauth_user", "Please log in again"))
        val offset = call.query["offset"]?.toIntOrNull() ?: 0
        val limit = call.query["limit"]?.toIntOrNull() ?: 20
        val online = state.profiles.filter { it.id in state.callProfiles && it.id in state.meetOnline && !it.blocked }
        BackendStandIn.Answer(200, mapOf("total" to online.size, "members" to online.drop(offset).take(limit).map { it.meetCard(state) }))
    }
}
