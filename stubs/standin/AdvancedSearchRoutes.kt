/*
 * Stand-in backend routes of the advanced search by criteria: the search form's field rules (GET
 * api/search/{member}/field-validation), the member's last search (GET
 * api/search/{member}/last-searched, from StandInState.lastSearch), its lookup tables (GET
 * api/search/lookup/{table}, StandInState.searchTables) and the search_by_criteria list (POST
 * api/profiles/{member}/lists/search_by_criteria): the profiles that meet the request's criteria
 * (ages, heights, religions, mother tongues, states, cities, with a photo), which become the
 * member's last search; a request without criteria (the results list reloading) uses the last
 * search. Calls without the member's token are refused.
 */
package standin

import com.google.gson.JsonObject
import com.zalvara.android.data.network.models.response.soa_models.Paginator
import com.zalvara.android.ui.profile.detail.data.ProfileListPage
import standin.BackendStandIn.Answer
import standin.BackendStandIn.Call

private fun StandInState.searchSignedIn(call: Call, member: String? = null) =
    call.headers["x-access-token"] == this.member.autologinToken && (member == null || member == this.member.memberlogin)

/** The criteria a search list request sent (criterion to values), or null without any. */
private fun criteriaOf(call: Call): Map<String, List<String>>? =
    (call.body as? JsonObject)?.get("search")?.takeIf { it.isJsonObject }?.asJsonObject?.getAsJsonObject("criteria")
        ?.entrySet()?.associate { (key, values) -> key to values.asJsonArray.map { it.asString } }

/** A height as the profiles give it (5' 9") in inches. */
private fun inches(height: String): Int? =
    Regex("(\\d+)' (\\d+)").find(height)?.destructured?.let { (feet, inches) -> feet.toInt() * 12 + inches.toInt() }

private fun StandInState.meets(p: StandInProfile, criteria: Map<String, List<String>>): Boolean {
    fun number(key: String) = criteria[key]?.firstOrNull()?.toIntOrNull()
    fun within(key: String, value: String?) = criteria[key].isNullOrEmpty() || value in criteria[key]!!
    val state = searchTables["city"].orEmpty().firstOrNull { it[2] == p.location }?.get(1)
        ?.let { id -> searchTables["state"].orEmpty().firstOrNull { it[0] == id }?.get(2) }
    val height = inches(p.height)
    return p.age >= (number("age_from") ?: 0) && p.age <= (number("age_to") ?: Int.MAX_VALUE) &&
        (height == null || (height >= (number("height_from") ?: 0) && height <= (number("height_to") ?: Int.MAX_VALUE))) &&
        within("community", p.religion) && within("mother_tongue", p.motherTongue) &&
        within("state", state) && within("district", p.location) &&
        ("with_photo" !in criteria["photograph"].orEmpty() || p.photos > 0)
}

private val searchFields = listOf(
    "age", "height", "marital_status", "children", "religion", "caste", "mother_tongue", "manglik", "country", "state",
    "district", "education", "education_area", "working_with", "industry", "occupation", "income_range", "smart_income_search",
    "include_notspecified_income", "relationship", "photograph", "diet", "viewed", "is_filtered_member", "smoke", "drink",
    "complexion", "body_type", "astro_profile", "residency_status"
)

/** The last search as the form reads it: list criteria as lists, the ranges' ends and the currency as values. */
private fun StandInState.lastSearched(): Map<String, Any?> {
    val single = setOf("age_from", "age_to", "height_from", "height_to", "basecurrency")
    return lastSearch.filterKeys { it !in single && it != "caste" } +
        lastSearch.filterKeys { it in single }.mapValues { it.value.firstOrNull() } +
        ("caste" to lastSearch["caste"].orEmpty().map { mapOf("caste" to it) })
}

internal fun BackendStandIn.advancedSearchRoutes() {
    route("GET", "/api/search/([^/]+)/field-validation") { call, match ->
        if (!state.searchSignedIn(call, match.groupValues[1])) return@route Answer(401, BackendStandIn.error("unauth_user", "Please log in again"))
        val bounds = mapOf("age" to state.searchAgeBounds.toList(), "height" to listOf(53, 84))
        Answer(200, mapOf("data" to mapOf((call.query["fieldset"] ?: "smart_search") to mapOf("properties" to searchFields.associateWith { field ->
            mapOf("display_mode" to "editable") + (bounds[field]?.let { mapOf("value_constraint" to mapOf("range" to it, "min_range" to 1)) } ?: emptyMap())
        }))))
    }
    route("GET", "/api/search/([^/]+)/last-searched") { call, match ->
        if (!state.searchSignedIn(call, match.groupValues[1])) return@route Answer(401, BackendStandIn.error("unauth_user", "Please log in again"))
        Answer(200, mapOf("data" to listOf(mapOf("selected_criteria" to state.lastSearched())), "search_type" to listOf("smart_search")))
    }
    route("GET", "/api/search/lookup/([^/]+)") { call, match ->
        if (!state.searchSignedIn(call)) return@route Answer(401, BackendStandIn.error("unauth_user", "Please log in again"))
        val rows = state.searchTables[match.groupValues[1]] ?: return@route Answer(404, BackendStandIn.error("invalid_table", "Unknown table"))
        BackendStandIn.ok(rows.map { (id, parent, value, label) -> mapOf("id" to id, "ref_id" to parent, "value" to value, "display_value" to label) })
    }
    route("POST", "/api/profiles/([^/]+)/lists/search_by_criteria") { call, match ->
        if (match.groupValues[1] != state.member.memberlogin) return@route Answer(403, BackendStandIn.error("unauth_user", "Not your account"))
        criteriaOf(call)?.let { state.lastSearch = it }
        val found = state.profiles.filter { !it.blocked && state.meets(it, state.lastSearch) }
        Answer(200, ProfileListPage(
            profiles = found.map { profileOf(it) },
            paginator = Paginator(key = "search_by_criteria", page = 1, pageLimit = 1, totalCount = found.size, limitPerPage = found.size),
            search = ProfileListPage.Search(count = found.size)
        ))
    }
}
