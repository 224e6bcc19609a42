/*
 * Stand-in backend routes of the account area:
 *  - the change-email dialog (ProfileService): POST api/users/{memberlogin}/validate checks that a
 *    new email is neither the member's own ([StandInState.accountEmail]) nor another member's (the
 *    profiles' contact emails); PUT api/users/{memberlogin}/email changes it when the password is
 *    the member's ([StandInState.accountPassword]); GET user/forgot-login-password sends a reset
 *    link to the member's email ([StandInState.resetLinksSentTo]);
 *  - unhiding the member's hidden profile (AccountDeleteAPI): DELETE api/profiles/{memberlogin}/hide
 *    clears [StandInState.hiddenFor], refused when the profile is not hidden;
 *  - deleting and hiding the account (AccountDeleteAPI): PUT api/profiles/{memberlogin}/hide hides
 *    the profile for 7, 14 or 30 days ([StandInState.hiddenFor]); POST .../delete deletes it for the
 *    reason given ([StandInState.deletion], refused without a reason) and answers a token; POST
 *    api/success-stories takes a deleted member's story with that token, the partner being one of
 *    the profiles ([StandInState.successStories]); PUT .../dnd stops sales calls
 *    ([StandInState.salesCallsStopped]).
 * The member's calls need the member's login and autologin token, and a deleted member has none.
 */
package standin

import standin.BackendStandIn.Answer
import standin.BackendStandIn.Call

internal fun BackendStandIn.accountRoutes() {
    state.errorLabels += listOf(
        mapOf("shortcode" to "email_same_as_current", "membership" to "", "header" to "Same email",
            "message" to "This is already your email address. Please enter a new one."),
        mapOf("shortcode" to "email_already_registered", "membership" to "", "header" to "Email in use",
            "message" to "This email address is already registered with another profile."),
        mapOf("shortcode" to "incorrect_password", "membership" to "", "header" to "Incorrect password",
            "message" to "The password you entered is incorrect."),
        mapOf("shortcode" to "email_not_registered", "membership" to "", "header" to "Unknown email",
            "message" to "No profile is registered with this email address.")
    )

    route("POST", "/api/users/([^/]+)/validate") { call, match ->
        refused(call, match) ?: emailRefused(call.body?.asJsonObject?.getAsJsonObject("data").str("email"))
            ?: BackendStandIn.ok(mapOf("is_valid" to true))
    }
    route("PUT", "/api/users/([^/]+)/email") { call, match ->
        val data = call.body?.asJsonObject?.getAsJsonObject("data")
        val email = data.str("email")
        refused(call, match)
            ?: if (data.str("password") != state.accountPassword) bad("incorrect_password", "Incorrect password") else null
            ?: emailRefused(email)
            ?: run {
                state.accountEmail = email!!
                BackendStandIn.ok(mapOf("email" to email, "message" to "Email updated"))
            }
    }
    route("GET", "(/.*)?/user/forgot-login-password") { call, _ ->
        val email = call.query["email"].orEmpty()
        if (!email.equals(state.accountEmail, ignoreCase = true)) bad("email_not_registered", "Unknown email")
        else {
            state.resetLinksSentTo += email
            Answer(200, mapOf("message" to "Reset link sent"))
        }
    }
    route("DELETE", "/api/profiles/([^/]+)/hide") { call, match ->
        refused(call, match)
            ?: if (state.hiddenFor == null) bad("profile_not_hidden", "Your profile is not hidden") else null
            ?: run {
                state.hiddenFor = null
                Answer(200, mapOf("data" to mapOf("hidden" to false)))
            }
    }
    route("PUT", "/api/profiles/([^/]+)/hide") { call, match ->
        val days = call.body?.asJsonObject?.getAsJsonObject("data")?.get("days")?.asInt
        val label = mapOf(7 to "1 week", 14 to "2 weeks", 30 to "1 month")[days]
        refused(call, match)
            ?: if (label == null) bad("invalid_hide_days", "Please choose how long to hide your profile") else null
            ?: run {
                state.hiddenFor = label
                Answer(200, mapOf("data" to mapOf("hidden" to true)))
            }
    }
    route("POST", "/api/profiles/([^/]+)/delete") { call, match ->
        val data = call.body?.asJsonObject?.getAsJsonObject("data")
        refused(call, match)
            ?: if (data.str("reason").isNullOrBlank()) bad("reason_required", "Please tell us why you are deleting your profile") else null
            ?: run {
                val token = "standin-delete-" + java.util.UUID.randomUUID()
                state.deletion = data!!.deepCopy().apply { addProperty("del_profile_token", token) }
                BackendStandIn.ok(mapOf("status" to true, "delProfileToken" to token))
            }
    }
    route("POST", "/api/success-stories") { call, _ ->
        val data = call.body?.asJsonObject?.getAsJsonObject("data")
        val token = state.deletion?.get("del_profile_token")?.asString
        when {
            token == null || data.str("del_profile_token") != token -> Answer(401, BackendStandIn.error("invalid_token", "Please log in again"))
            state.profiles.none { it.id.equals(data.str("partner_id"), ignoreCase = true) } ->
                bad("invalid_partner_id", "No member has this profile ID")
            else -> {
                state.successStories += data!!
                Answer(200, mapOf("data" to mapOf("submitted" to true)))
            }
        }
    }
    route("PUT", "/api/profiles/([^/]+)/dnd") { call, match ->
        refused(call, match) ?: run {
            state.salesCallsStopped = true
            Answer(200, mapOf("data" to mapOf("dnd" to true)))
        }
    }
}

private fun bad(shortcode: String, message: String) = Answer(400, BackendStandIn.error(shortcode, message))

/** A refusal unless the call is the member's own (login in the path, its autologin token) and the member not deleted. */
private fun BackendStandIn.refused(call: Call, match: MatchResult): Answer? =
    if (match.groupValues[1] != state.member.memberlogin || call.headers["x-access-token"] != state.member.autologinToken || state.deletion != null)
        Answer(401, BackendStandIn.error("invalid_autologin_token", "Please log in again"))
    else null

/** A refusal of [email] as the member's new email: empty, the member's own, or another member's. */
private fun BackendStandIn.emailRefused(email: String?): Answer? = when {
    email.isNullOrBlank() -> bad("email_required", "Please enter an email address")
    email.equals(state.accountEmail, ignoreCase = true) -> bad("email_same_as_current", "Same email")
    state.profiles.any { "${it.name.lowercase()}.${it.id.lowercase()}@example.com".equals(email, ignoreCase = true) } ->
        bad("email_already_registered", "Email in use")
    else -> null
}
