/*
 * Stand-in for the app's backend: the chat window's services. Whether the member may chat with a
 * profile (the allow-chat service, its codes derived from the member and the profile), and the
 * history of a conversation ([StandInState.chatMessages]), a page at a time, older pages by cutoff.
 */
package standin

import com.zalvara.android.utils.constants.AppConstants

/** A message of a conversation: who sent it, to whom, its text and when; a call's event has its type and duration. */
data class HistoryMessage(val id: String, val from: String, val to: String, val text: String, val sentAt: Long, val type: String? = null, val duration: String? = null)

/** The allow-chat service's answer for the member and [p]. */
fun StandInState.allowChatCode(p: StandInProfile): String = when {
    p.blocked -> "151" // blocked
    p.hidden -> "157" // hidden by the member
    hiddenFor != null -> "161" // the member's own profile is hidden
    !member.premium -> AppConstants.UPGRADE_CODE
    else -> "200"
}

internal fun BackendStandIn.chatWindowRoutes() {
    route("GET", "/api/chats/([^/]+)/([^/]+)/allow") { _, match ->
        val p = state.profile(match.groupValues[2])
        when {
            match.groupValues[1] != state.member.memberlogin ->
                BackendStandIn.Answer(200, mapOf("code" to AppConstants.UNAUTH_USER, "allowed" to false))
            p == null -> BackendStandIn.Answer(404, BackendStandIn.error("profile_not_found", "This profile is not available"))
            else -> state.allowChatCode(p).let { BackendStandIn.Answer(200, mapOf("code" to it, "allowed" to (it == "200"))) }
        }
    }
    // A page of PAGE messages, the latest first, older than the cutoff when given.
    route("GET", "/api/chats/([^/]+)/([^/]+)/messages") { call, match ->
        val (member, id) = match.groupValues.drop(1)
        if (member != state.member.memberlogin) return@route BackendStandIn.Answer(403, BackendStandIn.error("unauth_user", "Please log in again"))
        val cutoff = call.query["cutoff"]?.toLongOrNull() ?: Long.MAX_VALUE
        val older = state.chatMessages[id].orEmpty().filter { it.sentAt < cutoff }.sortedByDescending { it.sentAt }
        val page = older.take(PAGE)
        BackendStandIn.Answer(200, mapOf(
            "messages" to page.map { mapOf("id" to it.id, "from" to it.from, "to" to it.to, "messageText" to it.text, "sentAt" to it.sentAt, "status" to "SENT", "type" to it.type, "duration" to it.duration) },
            "unreadCount" to (state.conversations[id]?.unread ?: 0),
            "cutOff" to page.lastOrNull()?.sentAt?.takeIf { older.size > PAGE }
        ))
    }
}

private const val PAGE = 20
