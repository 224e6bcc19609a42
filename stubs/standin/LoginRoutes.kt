/*
 * Stand-in for the app's backend: the login service (password, Google and OTP logins, the login
 * OTP), the review overview a screened member is sent to, the tracking service's events, and the
 * Google account the Google Sign-In stand-in signs in with.
 */
package standin

import standin.BackendStandIn.Answer

internal fun BackendStandIn.loginRoutes() {
    val m = state.member

    fun refused(shortcode: String, message: String) = Answer(400, BackendStandIn.error(shortcode, message))

    fun isMember(username: String?) = username != null &&
        (username.equals(state.accountEmail, ignoreCase = true) || username.trim().removePrefix("+91") == state.loginMobile)

    route("POST", "/api/auth/login") { call, _ ->
        val username = call.body.str("username")
        val password = call.body.str("password")
        val type = call.body.str("type")
        val viaMobile = username?.any { it == '@' } == false
        when {
            !isMember(username) -> when {
                type == "google" -> refused("member_not_found_with_gmail", "No profile is registered with this Google account")
                viaMobile -> refused("member_not_found_with_mobile", "No profile is registered with this mobile number")
                else -> refused("member_not_found_with_email", "No profile is registered with this email address")
            }
            type == "google" && password != state.googleIdToken -> refused("invalid_google_token", "Google sign-in failed")
            type == "otp" && (password != state.loginOtp || state.loginOtpTo != username) -> refused("invalid_otp", "The OTP you entered is incorrect")
            type != "google" && type != "otp" && password != state.accountPassword -> refused("invalid_password", "The password you entered is incorrect")
            else -> BackendStandIn.ok(
                mapOf(
                    "memberlogin" to m.memberlogin, "accessToken" to m.autologinToken, "nextAction" to state.loginNextAction,
                    "nextActionUrl" to if (state.loginNextAction == "PROFILE_VERIFY") "api/auth/review-overview" else null
                )
            )
        }
    }
    route("POST", "/api/auth/login/otp") { call, _ ->
        val username = call.body.str("username")
        if (!isMember(username)) refused("member_not_found_with_mobile", "No profile is registered with this mobile number")
        else {
            state.loginOtp = (100000 + java.util.Random().nextInt(900000)).toString()
            state.loginOtpTo = username
            BackendStandIn.ok(mapOf("text_message" to "OTP sent to $username"))
        }
    }
    route("GET", "/api/auth/review-overview") { call, _ ->
        if (call.headers["x-access-token"] != m.autologinToken) refused("invalid_token", "Please log in again")
        else BackendStandIn.ok(mapOf("stop_page" to state.reviewStopPage))
    }
    route("POST", "/api/falcon/events") { call, _ ->
        state.events += call.body
        BackendStandIn.ok(mapOf("status" to "ok"))
    }
    route("GET", "/standin/google-account") { _, _ ->
        Answer(200, mapOf(
            "id" to "google-" + m.memberlogin, "email" to state.accountEmail, "givenName" to state.googleGivenName,
            "familyName" to state.googleFamilyName, "idToken" to state.googleIdToken
        ))
    }
}
