/*
 * Stand-in backend routes of the search area: the lookup tables the complete-your-profile drawer
 * searches (LookupService: GET api/lookup with a fieldset, colleges or employers, and its filter
 * "fq", a JSON object of fields to "LIKE:%text%" patterns; GET api/list with the fieldset
 * industry_occupation or working_with, whole lists without a filter). The rows come from
 * StandInState (colleges, employers, occupations, workingWith); a lookup row matches when one of
 * the filtered fields contains the pattern's text, ignoring case. Calls without the member's
 * token are refused.
 */
package standin

import com.google.gson.JsonParser
import standin.BackendStandIn.Answer
import standin.BackendStandIn.Call

/** The texts of [fq]'s "LIKE:%text%" patterns for [fieldset], by field; empty for a filter that does not parse. */
private fun likes(fq: String?, fieldset: String): Map<String, String> = runCatching {
    JsonParser.parseString(fq).asJsonObject.getAsJsonObject(fieldset).entrySet()
        .associate { (field, value) -> field to value.asString.removePrefix("LIKE:").trim('%') }
}.getOrDefault(emptyMap())

private fun StandInState.signedIn(call: Call) = call.headers["x-access-token"] == member.autologinToken

private fun unauthorised() = Answer(401, BackendStandIn.error("unauth_user", "Please log in again"))

internal fun BackendStandIn.searchRoutes() {
    onboardingRoutes()
    route("GET", "/api/lookup") { call, _ ->
        if (!state.signedIn(call)) return@route unauthorised()
        val fieldset = call.query["fieldset"].orEmpty()
        val like = likes(call.query["fq"], fieldset)
        fun matches(vararg fields: Pair<String, String>) =
            like.isNotEmpty() && fields.any { (name, value) -> like[name]?.let { value.contains(it, ignoreCase = true) } == true }
        when (fieldset) {
            "colleges" -> BackendStandIn.ok(mapOf("colleges" to state.colleges
                .filter { matches("full_name" to it.fullName, "alias" to it.alias, "acronym" to it.acronym) }
                .map { mapOf("full_name" to it.fullName, "alias" to it.alias) }))
            "employers" -> BackendStandIn.ok(mapOf("employers" to state.employers
                .filter { matches("full_name" to it.fullName, "acronym" to it.acronym) }
                .map { mapOf("full_name" to it.fullName) }))
            else -> Answer(400, BackendStandIn.error("invalid_fieldset", "Unknown fieldset $fieldset"))
        }
    }
    route("GET", "/api/list") { call, _ ->
        if (!state.signedIn(call)) return@route unauthorised()
        when (val fieldset = call.query["fieldset"].orEmpty()) {
            "industry_occupation" -> BackendStandIn.ok(mapOf("industry_occupation" to mapOf("domain" to
                state.occupations.entries.sortedBy { it.key }.map { (domain, list) -> mapOf(domain to list.map { mapOf("text" to it) }) })))
            "working_with" -> BackendStandIn.ok(mapOf("working_with" to mapOf("list" to state.workingWith.map { mapOf("text" to it) })))
            else -> Answer(400, BackendStandIn.error("invalid_fieldset", "Unknown fieldset $fieldset"))
        }
    }
}

/**
 * The onboarding picks the registration flow checks after its partner preferences
 * (OnboardingApi.fetchProfiles): the profiles on the "onboarding" listing, for the signed-in
 * member only.
 */
internal fun BackendStandIn.onboardingRoutes() {
    route("GET", "/api/searches/onboarding/([^/]+)/") { call, match ->
        if (!state.signedIn(call) || match.groupValues[1] != state.member.memberlogin) return@route unauthorised()
        val picks = state.listing("onboarding")
        Answer(200, mapOf("code" to 200, "profiles" to picks.map { profileOf(it) },
            "paginator" to mapOf("key" to "onboarding", "page" to 1, "page_limit" to 1, "total_count" to picks.size, "limit_per_page" to picks.size)))
    }
}

/** A partner-preference field of the form: its key, label, row type and the values it offers. */
private class PreferenceField(val key: String, val label: String, val type: String, val values: List<String> = emptyList())

/** The partner-preference form by section; the slider fields take their bounds from [rangeBounds]. */
private val preferenceSections = listOf(
    "Basic Details" to listOf(
        PreferenceField("age", "Age", "SLIDEROPTION"),
        PreferenceField("height", "Height", "SLIDEROPTION"),
        PreferenceField("marital_status", "Marital Status", "TEXTOPTION", listOf("Never Married", "Divorced", "Widowed", "Awaiting Divorce"))
    ),
    "Community" to listOf(
        PreferenceField("religion", "Religion", "TEXTOPTION", listOf("Hindu", "Muslim", "Christian", "Sikh", "Jain", "Buddhist")),
        PreferenceField("community", "Community", "TEXTOPTION", listOf("Brahmin", "Reddy", "Kamma", "Kapu", "Naidu")),
        PreferenceField("mother_tongue", "Mother Tongue", "TEXTOPTION", listOf("Telugu", "Tamil", "Kannada", "Hindi", "Marathi"))
    ),
    "Location" to listOf(
        PreferenceField("country", "Country Living In", "TEXTOPTION", listOf("India", "USA", "UK", "UAE", "Canada"))
    ),
    "Education & Career" to listOf(
        PreferenceField("income_range", "Annual Income", "TEXTOPTION", listOf("INR 0 - 5 Lakh", "INR 5 - 10 Lakh", "INR 10 - 20 Lakh", "INR 20 Lakh+"))
    ),
    "Other Details" to listOf(
        PreferenceField("diet", "Diet", "TEXTOPTION", listOf("Veg", "Non-Veg", "Eggetarian", "Vegan"))
    )
)

private val rangeBounds = mapOf("age" to (18 to 70), "height" to (48 to 84))

/** The contact filters ("who can contact me"): each offers "Any" and the form's values. */
private val contactFilterFields = listOf(
    PreferenceField("age", "Age", "TEXTOPTION", listOf("any", "within_preferences")),
    PreferenceField("marital_status", "Marital Status", "TEXTOPTION", listOf("any", "within_preferences")),
    PreferenceField("religion", "Religion", "TEXTOPTION", listOf("any", "within_preferences")),
    PreferenceField("country", "Country Living In", "TEXTOPTION", listOf("any", "within_preferences"))
)

private fun filterLabel(value: String) = if (value == "any") "Open to all" else "As per my partner preferences"

internal fun BackendStandIn.preferenceRoutes() {
    fun own(call: Call, match: MatchResult) = match.groupValues[1] == state.member.memberlogin && state.signedIn(call)

    route("GET", "/api/preferences/([^/]+)") { call, match ->
        if (!own(call, match)) return@route unauthorised()
        when (call.query["fieldset"]) {
            "contact_filters" -> Answer(200, mapOf("data" to contactFilterFields.map { f ->
                mapOf("key" to f.key, "label" to f.label, "type" to f.type, "selected" to state.contactFilters[f.key].orEmpty(),
                    "options" to f.values.map { mapOf("value" to it, "label" to filterLabel(it)) })
            }))
            else -> BackendStandIn.ok(mapOf("sections" to preferenceSections.map { (title, fields) ->
                mapOf("title" to title, "fields" to fields.map { f ->
                    val span = state.partnerRanges[f.key]
                    mapOf("key" to f.key, "label" to f.label, "type" to f.type, "selected" to state.partnerPreferences[f.key].orEmpty(),
                        "from" to span?.first, "to" to span?.second)
                })
            }))
        }
    }
    route("GET", "/api/preferences/([^/]+)/validation-rules") { call, match ->
        if (!own(call, match)) return@route unauthorised()
        when (call.query["fieldset"]) {
            "contact_filters" -> Answer(200, mapOf("rules" to contactFilterFields.associate { it.key to mapOf("min_selections" to 1, "max_selections" to 1, "required" to true) }))
            else -> Answer(200, mapOf("rules" to preferenceSections.flatMap { it.second }.associate { f ->
                f.key to (rangeBounds[f.key]?.let { (min, max) -> mapOf("min" to min, "max" to max, "min_range" to 1) }
                    ?: mapOf("max_selections" to f.values.size))
            }))
        }
    }
    route("PUT", "/api/preferences/([^/]+)") { call, match ->
        if (!own(call, match)) return@route unauthorised()
        val body = call.body?.asJsonObject ?: return@route Answer(400, BackendStandIn.error("invalid_request", "Nothing to save"))
        fun values(e: com.google.gson.JsonElement) = e.asJsonArray.map { it.asString }
        if (body.has("filters")) {
            val filters = body.getAsJsonObject("filters").entrySet().associate { (k, v) -> k to values(v) }
            val unknown = filters.filter { (k, v) -> contactFilterFields.none { it.key == k } || v.size != 1 || v[0] !in contactFilterFields.first { it.key == k }.values }
            if (unknown.isNotEmpty()) return@route Answer(400, BackendStandIn.error("invalid_filters", "Pick one choice for ${unknown.keys.joinToString()}"))
            state.contactFilters.putAll(filters)
            return@route BackendStandIn.ok(mapOf("status" to "saved", "message" to "Your contact filters are saved"))
        }
        // the pickers' open value ("Open to all", "Doesn't Matter") narrows nothing: it is no value
        val open = setOf("open to all", "doesn't matter")
        val chosen = body.getAsJsonObject("preferences")?.entrySet()?.associate { (k, v) -> k to values(v).filter { it.lowercase() !in open } }.orEmpty()
        val ranges = body.getAsJsonObject("ranges")?.entrySet()?.associate { (k, v) -> k to values(v).map { it.toInt() } }.orEmpty()
        val fields = preferenceSections.flatMap { it.second }.associateBy { it.key }
        val bad = chosen.filter { (k, v) -> fields[k]?.values?.containsAll(v) != true } +
            ranges.filter { (k, v) -> val b = rangeBounds[k]; b == null || v.size != 2 || v[0] > v[1] || v[0] < b.first || v[1] > b.second }
        if (bad.isNotEmpty()) return@route Answer(400, BackendStandIn.error("invalid_preferences", "Check ${bad.keys.joinToString()}"))
        state.partnerPreferences.putAll(chosen)
        ranges.forEach { (k, v) -> state.partnerRanges[k] = v[0] to v[1] }
        BackendStandIn.ok(mapOf("msg" to "Your partner preferences are saved", "matches_count" to state.profiles.count { state.matchesPreferences(it) }))
    }
    route("POST", "/api/preferences/([^/]+)/suggestions") { call, match ->
        if (!own(call, match)) return@route unauthorised()
        val sent = call.body?.asJsonObject?.getAsJsonObject("fields")?.entrySet()?.associate { (k, v) -> k to v.asJsonArray.map { it.asString } }.orEmpty()
        val fields = preferenceSections.flatMap { it.second }.associateBy { it.key }
        BackendStandIn.ok(mapOf("suggestions" to sent.mapNotNull { (key, held) ->
            val field = fields[key] ?: return@mapNotNull null
            // Only a field narrowed to some values can be broadened: the values it leaves out.
            if (held.isEmpty()) return@mapNotNull null
            val extra = field.values.filter { it !in held }.take(3)
            if (extra.isEmpty()) null else key to mapOf("hint" to "Add these to get more matches",
                "values" to extra.map { mapOf("value" to it, "label" to it) })
        }.toMap()))
    }
}

/** Whether [p] meets the member's partner preferences: the age span, religion and mother tongue. */
internal fun StandInState.matchesPreferences(p: StandInProfile): Boolean {
    val age = partnerRanges["age"]
    val religion = partnerPreferences["religion"].orEmpty()
    val tongue = partnerPreferences["mother_tongue"].orEmpty()
    return (age == null || p.age in age.first..age.second) &&
        (religion.isEmpty() || p.religion in religion) && (tongue.isEmpty() || p.motherTongue in tongue)
}
