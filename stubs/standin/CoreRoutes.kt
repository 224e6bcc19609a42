/*
 * Stand-in for the app's backend: the calls of the app's start (the launch batch and its items,
 * batches), remote config, error labels and the tracking collector.
 */
package standin

import com.google.gson.JsonObject
import standin.BackendStandIn.Answer
import standin.BackendStandIn.Call

internal fun BackendStandIn.coreRoutes() {
    val m = state.member

    route("POST", "/proxy/android/v1/api/android/appLaunch/batch") { call, _ ->
        val login = call.body?.asJsonObject?.getAsJsonObject("updateLogin")
        val token = login?.getAsJsonObject("data").str("autologin_token")
        if (token != m.autologinToken) Answer(401, BackendStandIn.error("invalid_autologin_token", "Please log in again"))
        else BackendStandIn.ok(runBatch(call, call.body?.asJsonObject?.getAsJsonObject("batch")))
    }
    route("POST", "/api/batch/([^/]+)") { call, match ->
        if (match.groupValues[1] != m.memberlogin) Answer(403, BackendStandIn.error("unauth_user", "Not your account"))
        else Answer(200, runBatch(call, call.body?.asJsonObject))
    }

    route("GET", "/api/profiles/([^/]+)/self") { _, match ->
        if (match.groupValues[1] != m.memberlogin) Answer(404, BackendStandIn.error("member_not_found", "No such member"))
        else BackendStandIn.ok(listOf(mapOf("account" to mapOf("memberlogin" to m.memberlogin, "renewMembership" to m.renewMembership))))
    }
    route("GET", "/api/appdata/([^/]+)") { _, _ -> BackendStandIn.ok(mapOf("experiments" to state.experiments)) }
    route("GET", "/api/memberships/([^/]+)") { _, _ -> BackendStandIn.ok(mapOf("isRenewMembership" to m.membershipRenews)) }
    route("GET", "/api/view-config/([^/]+)") { _, _ ->
        BackendStandIn.ok(state.docks.map { mapOf("id" to it.key, "status" to it.value) })
    }
    for (item in listOf("drafts/[^/]+/settings", "contacts/[^/]+", "drafts/[^/]+/connect", "consents/[^/]+", "notifications/[^/]+/settings", "screening/[^/]+")) {
        route("GET", "/api/$item") { _, _ -> BackendStandIn.ok(emptyMap<String, Any>()) }
    }

    route("GET", "/firebase/remote-config") { _, _ -> Answer(200, state.remoteConfig) }
    route("GET", "/api/error-labels") { _, _ -> BackendStandIn.ok(state.errorLabels) }
    route("POST", "/snowplow/events") { call, _ ->
        state.events += call.body
        Answer(200, emptyMap<String, Any>())
    }
}

/** Runs each item of a batch (`{name: {method, url}}`) through the routes; answers by name. */
private fun BackendStandIn.runBatch(call: Call, items: JsonObject?): Map<String, Any?> =
    items?.entrySet()?.associate { (name, item) ->
        val url = java.net.URI(item.str("url") ?: "")
        val answer = answer(Call(item.str("method") ?: "GET", url.path, emptyMap(), null, call.headers))
        name to answer.body
    } ?: emptyMap()
