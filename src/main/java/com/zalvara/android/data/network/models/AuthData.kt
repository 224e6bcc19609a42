package com.zalvara.android.data.network.models

/**
 * The login API's answer: the member, the access token and what the app must do next
 * (nextAction, e.g. PROFILE_ACTIVE), with a message or a URL for that step.
 */
data class AuthData(
    val memberlogin: String? = null,
    val accessToken: String? = null,
    val nextAction: String? = null,
    val nextActionUrl: String? = null,
    val canReactivate: String? = null,
    val message: Message? = null
) {
    data class Message(val header: String? = null, val text: String? = null)
}
