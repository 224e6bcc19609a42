/*
 * Stand-in backend routes of the match lists (Matches tab, list screens): the listing counts the
 * count batch asks for (a listing's count, or that of its profiles the member has not opened yet,
 * and the shortlist's count), answered from the listings in [StandInState].
 */
package standin

import standin.BackendStandIn.Answer

internal fun BackendStandIn.listRoutes() {
    // One listing's count, as a list page's search block; "matches" follows the most-preferred switch.
    route("GET", "/api/profiles/([^/]+)/lists/([^/]+?)(/unviewed)?/count") { _, match ->
        val name = match.groupValues[2].let { if (it == "matches" && state.mostPreferred) "most_preferred" else it }
        val profiles = state.listing(name).filter { match.groupValues[3].isEmpty() || it.id !in state.viewed }
        Answer(200, mapOf("search" to mapOf("count" to profiles.size)))
    }
    route("GET", "/api/shortlists/([^/]+)/count") { _, _ ->
        BackendStandIn.ok(mapOf("count" to state.listing("shortlisted").size))
    }
}
