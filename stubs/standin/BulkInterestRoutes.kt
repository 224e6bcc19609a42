/*
 * Stand-in backend routes of the bulk interest onboarding: the member's connects to all the
 * suggested profiles at once (RequestAPI.saveMultipleRequest) and the note that the onboarding was
 * shown after login (IOnboardingPostLoginApi). The suggestions themselves are the "onboarding"
 * listing (SearchRoutes). A connect moves each profile's contactStatus as a single connect does
 * (RelationshipRoutes); a message comes from premium members only.
 */
package standin

import standin.BackendStandIn.Answer

internal fun BackendStandIn.bulkInterestRoutes() {
    route("POST", "/api/profiles/([^/]+)/requests/multiple") { call, match ->
        val m = state.member
        val data = call.body.let { it as? com.google.gson.JsonObject }?.getAsJsonObject("data")
        // rq_id names the listing whose members are all connected with the ids sent
        val ids = (data?.getAsJsonArray("ids")?.map { it.asString }.orEmpty() + data.str("rq_id")?.let { state.listing(it) }.orEmpty().map { it.id }).distinct()
        val message = call.body.let { it as? com.google.gson.JsonObject }?.getAsJsonObject("message").str("text")?.takeIf { it.isNotBlank() }
        when {
            match.groupValues[1] != m.memberlogin || call.headers["x-access-token"] != m.autologinToken ->
                Answer(403, BackendStandIn.error("unauth_user", "Please log in again"))
            data.str("request") != "connect" ->
                Answer(400, BackendStandIn.error("invalid_request", "Choose the members to connect with"))
            message != null && !m.premium ->
                Answer(403, BackendStandIn.error("premium_required", "Upgrade to Premium to send a message"))
            else -> {
                val sent = ids.mapNotNull { state.profile(it) }.filter { !it.blocked }.mapNotNull { p ->
                    transitions.getValue("connect")[p.contactStatus]?.let { next ->
                        p.contactStatus = next
                        state.actions += SentAction(p.id, "connect", message)
                        p.id
                    }
                }
                BackendStandIn.ok(mapOf("sent" to sent))
            }
        }
    }
    route("PUT", "/api/searches/onboarding/([^/]+)/shown") { call, match ->
        if (match.groupValues[1] != state.member.memberlogin || call.headers["x-access-token"] != state.member.autologinToken)
            return@route Answer(403, BackendStandIn.error("unauth_user", "Please log in again"))
        state.onboardingShown += match.groupValues[1]
        BackendStandIn.ok(null)
    }
}
