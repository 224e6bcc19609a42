/*
 * Stand-in backend routes of the review (ROG) of a member's profile, from [StandInState.reviewStopPage]:
 *  - POST api/rog/overview: the stop page the member is at, or, once the review lets the member
 *    in (no stop page), the member's autologin token as do_login;
 *  - POST api/rog/multiple-profiles: the member keeps this profile and the others are deleted; a
 *    reason (remarks) is required. The profile then goes to screening: the answer has no stop page
 *    and no token, and the overview's stop page becomes "screening";
 *  - POST api/profiles/{memberlogin}/selfie-verification: a selfie liveness result. A selfie live
 *    with probability 0.5 or more passes the review (no stop page); a lower one sends the profile to
 *    screening;
 *  - POST api/phone-verification/otp: sends a new 4-digit PIN to a mobile number (kept in
 *    [StandInState.phoneOtps]); India's numbers take 10 digits, others 6 to 15, and a number on
 *    another profile is refused;
 *  - POST api/phone-verification/verify: the PIN sent to the number verifies it (and passes the
 *    review's phone-verification stop page); the answer carries the verified text and the
 *    member's token.
 */
package standin

import standin.BackendStandIn.Answer

fun BackendStandIn.reviewRoutes() {
    route("POST", "/api/rog/overview") { _, _ ->
        val stopPage = state.reviewStopPage
        BackendStandIn.ok(if (stopPage != null) mapOf("stop_page" to stopPage) else mapOf("do_login" to state.member.autologinToken))
    }
    route("POST", "/api/rog/multiple-profiles") { call, _ ->
        val remarks = call.body.str("remarks")?.trim().orEmpty()
        when {
            call.body.str("confirm_action") != "multiple-profiles" ->
                Answer(400, BackendStandIn.error("invalid_action", "Unknown review action"))
            remarks.isEmpty() -> Answer(400, BackendStandIn.error("remarks_required", "Please tell us why you have more than one profile"))
            else -> {
                state.reviewRemarks += remarks
                state.reviewStopPage = "screening"
                Answer(200, mapOf("success" to true, "data" to emptyMap<String, Any>()))
            }
        }
    }
    route("POST", "/api/profiles/([^/]+)/selfie-verification") { call, match ->
        if (match.groupValues[1] != state.member.memberlogin) return@route Answer(403, BackendStandIn.error("forbidden", "Not your profile"))
        val probability = call.body.str("data")
            ?.let { com.google.gson.JsonParser.parseString(it).asJsonObject }
            ?.getAsJsonObject("face_similarity")?.getAsJsonObject("liveness")?.get("probability")
            ?.takeUnless { it.isJsonNull }?.asDouble
        state.selfieResults += probability
        val live = probability != null && probability >= 0.5
        state.reviewStopPage = if (live) null else "screening"
        BackendStandIn.ok(mapOf("status" to if (live) "verified" else "screening"))
    }
    route("POST", "/api/phone-verification/otp") { call, _ ->
        val number = call.body.str("mobile_number")?.trim().orEmpty()
        val india = call.body.str("mobile_std_code").orEmpty().let { it.isEmpty() || it == "+91" }
        when {
            number.isEmpty() -> Answer(400, BackendStandIn.error("mobile_required", "Please enter your mobile number"))
            number.any { !it.isDigit() } || (if (india) number.length != 10 else number.length !in 6..15) ->
                Answer(400, BackendStandIn.error("invalid_mobile", "Invalid mobile number"))
            state.profiles.any { it.phone.filter(Char::isDigit).endsWith(number) } ->
                Answer(409, BackendStandIn.error("mobile_taken", "This number is registered with another profile"))
            else -> {
                state.phoneOtps[number] = (1000 + java.util.Random().nextInt(9000)).toString()
                BackendStandIn.ok(mapOf("sent" to true))
            }
        }
    }
    route("POST", "/api/phone-verification/verify") { call, _ ->
        val number = call.body.str("mobile_number")?.trim().orEmpty()
        val sent = state.phoneOtps[number]
        if (sent == null || sent != call.body.str("otp")?.trim()) {
            Answer(400, BackendStandIn.error("invalid_otp", "The PIN you entered is incorrect"))
        } else {
            state.phoneOtps.remove(number)
            state.verifiedMobile = number
            if (state.reviewStopPage?.endsWith("phone-verification") == true) state.reviewStopPage = null
            BackendStandIn.ok(mapOf("verified" to true, "verified_text" to "Verified", "abc" to state.member.autologinToken))
        }
    }
}
