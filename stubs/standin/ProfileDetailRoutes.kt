/*
 * Stand-in backend routes of the profile page and cards: the profile menu's options (shortlist or
 * take off the shortlist, don't show again, block or unblock, report misuse) that
 * ProfileOptionService posts. Each call carries {"metadata": ..., "data": {...}}; what it does
 * follows from the data's status (and, for a block, from the path): the other member's record in
 * [StandInState] changes, so later lists and profile pages reflect it.
 */
package standin

import com.google.gson.JsonObject
import standin.BackendStandIn.Answer
import standin.BackendStandIn.Call

internal fun BackendStandIn.profileDetailRoutes() {
    for (kind in listOf("options", "blocked", "misuse")) {
        route("POST", "/api/profiles/([^/]+)/$kind") { call, match -> profileOption(call, match.groupValues[1], kind) }
    }
}

/**
 * Applies one profile option. "shortlisted" adds the profile to the shortlist, or takes it off
 * when posted to the blocked path (the app sends the removals there, naming the list to leave);
 * "ignored" hides it from the member's lists; "blocked" blocks it (a report when it has a
 * category), or unblocks it on the blocked path.
 */
private fun BackendStandIn.profileOption(call: Call, memberLogin: String, kind: String): Answer {
    if (memberLogin != state.member.memberlogin) return Answer(403, BackendStandIn.error("unauth_user", "Not your account"))
    val data = (call.body as? JsonObject)?.getAsJsonObject("data")
        ?: return Answer(400, BackendStandIn.error("invalid_request", "The request has no data"))
    val id = data.str("profileid") ?: data.get("profileids")?.let { ids ->
        if (ids.isJsonArray) ids.asJsonArray.firstOrNull()?.asString else ids.asString
    }
    val profile = id?.let { state.profile(it) }
        ?: return Answer(404, BackendStandIn.error("profile_not_found", "This profile is not available"))
    when (data.str("status")) {
        "shortlisted" -> profile.shortlisted = kind != "blocked"
        "ignored" -> profile.ignored = true
        "blocked" -> profile.blocked = kind != "blocked"
        else -> return Answer(400, BackendStandIn.error("invalid_option", "Unknown profile option"))
    }
    return Answer(200, emptyMap<String, Any>())
}
