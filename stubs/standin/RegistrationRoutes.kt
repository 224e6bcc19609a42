/*
 * Stand-in for the app's backend: the registration's calls (a guest token, whether an email is
 * free, registering a profile, storing its mobile). The stand-in has one member account: a
 * registration accepted fills it and answers with its login and token.
 */
package standin

import com.google.gson.JsonObject
import standin.BackendStandIn.Answer
import standin.BackendStandIn.Call

/**
 * Issues random guest tokens and keeps them, then accepts an email check or a registration only
 * with one of them in x-access-token; emails are lowercased, so a second registration of the same
 * address differing only in case is refused. A registration is stored and answered with the one
 * existing member's login and autologin token, which the mobile route then requires.
 */
internal fun BackendStandIn.registrationRoutes() {
    val m = state.member
    fun guest(call: Call) = call.headers["x-access-token"] in state.guestTokens
    fun unauthorised() = Answer(401, BackendStandIn.error("invalid_token", "Please try again"))
    fun taken() = Answer(400, BackendStandIn.error("email_already_registered", "This email is already registered"))

    route("POST", "/api/auth/guest") { _, _ ->
        val token = "guest-" + java.util.UUID.randomUUID()
        state.guestTokens += token
        BackendStandIn.ok(mapOf("access_token" to token))
    }
    route("POST", "/api/users/guest/validate") { call, _ ->
        val email = call.body?.asJsonObject?.get("data").str("email")?.lowercase()
        when {
            !guest(call) -> unauthorised()
            email.isNullOrBlank() -> Answer(400, BackendStandIn.error("email_required", "Please enter your email"))
            email in state.registeredEmails -> taken()
            else -> BackendStandIn.ok(emptyMap<String, Any>())
        }
    }
    route("POST", "/api/profiles") { call, _ ->
        val body = call.body as? JsonObject
        val basic = body?.getAsJsonObject("data")?.getAsJsonObject("basic")
        val user = body?.getAsJsonObject("user")
        val email = user.str("emailid")?.lowercase()
        val missing = listOf("first_name", "last_name", "gender", "date_of_birth").any { basic.str(it).isNullOrBlank() } ||
            email.isNullOrBlank() || user.str("password").isNullOrBlank()
        when {
            !guest(call) -> unauthorised()
            missing -> Answer(400, BackendStandIn.error("invalid_details", "Some details are missing"))
            email in state.registeredEmails -> taken()
            else -> {
                state.registeredEmails += email!!
                state.registrations += body!!
                Answer(201, mapOf("data" to mapOf("account" to mapOf("memberlogin" to m.memberlogin)), "access_token" to m.autologinToken))
            }
        }
    }
    route("PUT", "/api/contacts/([^/]+)") { call, match ->
        val data = call.body?.asJsonObject?.get("data")
        if (match.groupValues[1] != m.memberlogin || call.headers["x-access-token"] != m.autologinToken) {
            Answer(403, BackendStandIn.error("unauth_user", "Not your account"))
        } else if (data.str("mobile").isNullOrBlank()) {
            Answer(400, BackendStandIn.error("mobile_required", "Please enter your mobile number"))
        } else {
            state.mobiles[m.memberlogin] = "${data.str("mob_isd")} ${data.str("mobile")}"
            BackendStandIn.ok(emptyMap<String, Any>())
        }
    }
}
