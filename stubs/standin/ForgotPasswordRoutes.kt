/*
 * Stand-in for the app's backend: password recovery (forgot password). A visitor (with a guest
 * token from RegistrationRoutes' api/auth/guest) asks for an OTP for the member's email or mobile;
 * the OTP is generated and kept in StandInState; checked, it lets the visitor set a new password,
 * which replaces accountPassword (so the login routes take it).
 */
package standin

import standin.BackendStandIn.Answer

internal fun BackendStandIn.forgotPasswordRoutes() {
    fun refused(shortcode: String, message: String) = Answer(400, BackendStandIn.error(shortcode, message))

    fun isMember(username: String?) = username != null &&
        (username.trim().equals(state.accountEmail, ignoreCase = true) || username.trim().removePrefix("+91") == state.loginMobile)

    fun guest(token: String?) = token != null && token in state.guestTokens

    fun otpMatches(username: String?, otp: String?) =
        otp != null && otp == state.forgotPasswordOtp && username == state.forgotPasswordOtpTo

    route("POST", "/api/auth/forgot-password/otp") { call, _ ->
        val username = call.body.str("username")
        when {
            !guest(call.headers["x-access-token"]) -> Answer(401, BackendStandIn.error("invalid_token", "Please try again"))
            !isMember(username) -> refused("member_not_found", "No profile is registered with this email ID or mobile number")
            else -> {
                state.forgotPasswordOtp = (1000 + java.util.Random().nextInt(9000)).toString()
                state.forgotPasswordOtpTo = username
                val masked = "XXXXXX" + state.loginMobile.takeLast(4)
                BackendStandIn.ok(mapOf("message" to "An OTP has been sent to your mobile number $masked", "mobile" to masked))
            }
        }
    }
    route("POST", "/api/auth/forgot-password/otp/verify") { call, _ ->
        when {
            !guest(call.headers["x-access-token"]) -> Answer(401, BackendStandIn.error("invalid_token", "Please try again"))
            !otpMatches(call.body.str("username"), call.body.str("otp")) -> refused("invalid_otp", "The OTP you entered is incorrect")
            else -> BackendStandIn.ok(mapOf("message" to "OTP verified"))
        }
    }
    route("POST", "/api/auth/forgot-password/reset") { call, _ ->
        val password = call.body.str("password")
        when {
            !guest(call.headers["x-access-token"]) -> Answer(401, BackendStandIn.error("invalid_token", "Please try again"))
            !otpMatches(call.body.str("username"), call.body.str("otp")) -> refused("invalid_otp", "The OTP you entered is incorrect")
            password.isNullOrEmpty() -> refused("invalid_password", "Please enter your password")
            else -> {
                state.accountPassword = password
                state.forgotPasswordOtp = null
                BackendStandIn.ok(mapOf("message" to "Your password has been reset"))
            }
        }
    }
}
