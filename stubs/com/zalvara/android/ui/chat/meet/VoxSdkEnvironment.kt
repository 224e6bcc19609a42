/*
 * Stand-in for the VoIP SDK's environment (its session with the call server), which can't be had
 * here: login succeeds with the member's call login (credentials, from the sign-up) and fails
 * without one, reported as the SDK reports it (onEvent); the
 * ringing signals sent to callers (sendCallRinging: ringing, or declining a second call) are kept.
 */
package com.zalvara.android.ui.chat.meet

import com.zalvara.android.ui.chat.meet.receivers.CallType
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class VoxSdkEnvironment @Inject constructor() {

    /** Where the SDK's events go (the meet manager sets it). */
    var onEvent: (IZalvaraMeetSdkEventSource.Events) -> Unit = {}

    private var loggedIn = false

    /** A ringing signal sent to a caller. */
    data class Ringing(val callerId: String, val callId: String, val declined: Boolean, val callType: CallType)

    val ringingSent = mutableListOf<Ringing>()

    /** The member's login on the call service. */
    var credentials: ZalvaraMeetLoginCredentials? = null

    fun login() {
        loggedIn = credentials != null
        onEvent(if (loggedIn) IZalvaraMeetSdkEventSource.Events.LoginSuccess else IZalvaraMeetSdkEventSource.Events.LoginFailed)
    }

    fun isLoggedIn(): Boolean = loggedIn

    fun sendCallRinging(callerId: String, callId: String, declineCall: Boolean, callType: CallType) {
        ringingSent += Ringing(callerId, callId, declineCall, callType)
    }
}
