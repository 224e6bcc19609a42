/*
 * Stand-in for the app's backend: the call service's account side. A member signs up for the
 * call SDK (a login for the member, kept in [StandInState.meetLogins]) and the calls made are saved
 * with their duration ([StandInState.callLogs]). The member's call settings: who may call them
 * (one of [MEET_SETTING_CHOICES]) and whether video and voice calls are on ([StandInState.meetSettings]).
 */
package standin

import java.util.UUID

/** Who may call the member: each choice's value and label; "none" asks for confirmation. */
val MEET_SETTING_CHOICES = listOf("everyone" to "Everyone", "accepted" to "Only accepted matches", "none" to "Nobody")

private fun StandInState.meetSettingsAnswer() = mapOf(
    "settings" to mapOf("setting" to meetSettings.setting, "video_enable" to meetSettings.videoEnable, "voice_enable" to meetSettings.voiceEnable),
    "config" to mapOf("setting" to MEET_SETTING_CHOICES.map { (value, label) -> mapOf("value" to value, "label" to label, "show_warning" to (value == "none")) })
)

internal fun BackendStandIn.callRoutes() {
    route("GET", "/api/meet/([^/]+)/settings") { _, match ->
        if (match.groupValues[1] != state.member.memberlogin) return@route BackendStandIn.Answer(403, BackendStandIn.error("unauth_user", "Please log in again"))
        BackendStandIn.Answer(200, state.meetSettingsAnswer())
    }
    route("PUT", "/api/meet/([^/]+)/settings") { call, match ->
        if (match.groupValues[1] != state.member.memberlogin) return@route BackendStandIn.Answer(403, BackendStandIn.error("unauth_user", "Please log in again"))
        val setting = call.body.str("setting")
        if (setting !in MEET_SETTING_CHOICES.map { it.first }) return@route BackendStandIn.Answer(400, BackendStandIn.error("invalid_setting", "Choose who may call you"))
        state.meetSettings = StandInState.MeetSettings(setting!!, call.body.str("video_enable") == "true", call.body.str("voice_enable") == "true")
        BackendStandIn.Answer(200, state.meetSettingsAnswer())
    }
    route("POST", "/api/meet/([^/]+)/signup") { _, match ->
        val member = match.groupValues[1]
        if (member != state.member.memberlogin) return@route BackendStandIn.Answer(403, BackendStandIn.error("unauth_user", "Please log in again"))
        val login = state.meetLogins.getOrPut(member) { "$member.meet" to UUID.randomUUID().toString() }
        BackendStandIn.Answer(200, mapOf("userName" to login.first, "password" to login.second))
    }
    route("POST", "/api/meet/([^/]+)/calls") { call, match ->
        val member = match.groupValues[1]
        if (member != state.member.memberlogin) return@route BackendStandIn.Answer(403, BackendStandIn.error("unauth_user", "Please log in again"))
        val body = call.body
        val id = body.str("call_id") ?: return@route BackendStandIn.Answer(400, BackendStandIn.error("invalid_call", "The call has no id"))
        state.saveCall(StandInState.CallLog(id, body.str("profileid").orEmpty(), body.str("call_type").orEmpty(), body.str("duration").orEmpty(), body.str("end_reason").orEmpty()))
        BackendStandIn.Answer(200, mapOf("status" to "saved"))
    }
}
