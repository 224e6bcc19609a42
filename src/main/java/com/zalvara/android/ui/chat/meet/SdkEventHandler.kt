package com.zalvara.android.ui.chat.meet

import android.content.Intent
import androidx.core.content.ContextCompat
import com.zalvara.android.ui.chat.meet.IZalvaraMeetSdkEventSource.Events
import com.zalvara.android.ui.chat.meet.IZalvaraMeetSdkEventSource.Events.LorreVio
import com.zalvara.android.ui.chat.meet.IZalvaraMeetSdkEventSource.Events.LorreVio.CallState
import com.zalvara.android.ui.chat.meet.ui.CallDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.withContext

/**
 * Collects SDK events for as long as the caller's scope lives. lorreVioEvent is the only record of
 * the current call. Every change to it is sent on lorreVioChannel, and send suspends collection
 * while the channel cannot take it.
 */
suspend fun ZalvaraMeetManager.handleSdkEvents(lorreVioChannel: SendChannel<LorreVio>) {
    var lorreVioEvent: LorreVio? = null
    sdkEvents.collect {
        when (it) {
            Events.SdkInitialized -> {
                voxSdkEnvironment.login()
            }
            Events.ActivationFailed -> {
            }
            Events.ActivationSuccess -> {
                //Activated, login
                voxSdkEnvironment.login()
            }
            Events.LoginFailed -> {
                //Invoked when user login attempt failed
            }
            Events.LoginSuccess -> {
                // Runs on the main thread, and clears the action after invoking it so it fires
                // once per login.
                withContext(Dispatchers.Main.immediate) {
                    actionOnLogin?.invoke()
                    actionOnLogin = null
                }
            }
            Events.NetworkError -> {
                //Invoked when Network error occurred
            }

            Events.SDKError -> {
                //Invoked when SDK error occurred
            }

            is Events.IncomingCall -> {
                // A second incoming call while any call is not NO_CALL is declined through the
                // ringing signal. The tracked call stays as it is, and nothing is sent on the
                // channel.
                if (lorreVioEvent != null && lorreVioEvent?.callState != CallState.NO_CALL) {
                    //Reject the incoming call here
                    voxSdkEnvironment.sendCallRinging(
                        it.callerId,
                        it.callId,
                        declineCall = true,
                        it.callType
                    )
                    return@collect
                }
                //Invoked when an incoming call is received
                // When logged out, the ringing signal waits in actionOnLogin until LoginSuccess.
                // Only one pending action is held, so a later incoming call replaces an earlier
                // one.
                if (!voxSdkEnvironment.isLoggedIn()) {
                    //If user is not logged in, send ringing after login success
                    actionOnLogin = {
                        voxSdkEnvironment.sendCallRinging(
                            it.callerId,
                            it.callId,
                            declineCall = false,
                            it.callType
                        )
                    }
                } else {
                    voxSdkEnvironment.sendCallRinging(
                        it.callerId,
                        it.callId,
                        declineCall = false,
                        it.callType
                    )
                }
                // The call is tracked as INCOMING and the service is started even while the
                // ringing signal is still waiting for login.
                val event = CallState.INCOMING
                val callDetails =
                    getCallDetails.getCallDetails(it.callId, it.callerId, event, false, callType = it.callType)
                lorreVioEvent = LorreVio.getLorreVioForType(event, callDetails)
                lorreVioEvent?.let { callEvent ->
                    lorreVioChannel.send(callEvent)
                    startService(callEvent.callDetails)
                }
            }
            is Events.OutgoingCall -> {
                //Invoked when the user makes a call to the given remote id
                // The event's callId is copied into the details because the end and missed
                // handlers match on callDetails.callId.
                lorreVioEvent =
                    LorreVio.getLorreVioForType(
                        callState = CallState.OUTGOING,
                        callDetails = it.callDetails.copy(callId = it.callId))
                lorreVioEvent?.let { callEvent ->
                    lorreVioChannel.send(callEvent)
                    //Start Service
                    startService(callEvent.callDetails)
                }
            }
            //Call is terminated
            is Events.VideoCallTerminated -> {
                // With no tracked call only the timer is stopped. Otherwise CALL_TERMINATED is
                // sent with the end reason, then NO_CALL.
                lorreVioEvent?.let { callEvent ->
                    lorreVioChannel.send(
                        callEvent.copy(
                            callState = CallState.CALL_TERMINATED,
                            callDetails = callEvent.callDetails.copy(endReason = it.endReason)
                        )
                    )
                    //send call state as NO_CALL
                    val noCall = callEvent.copy(callState = CallState.NO_CALL)
                    lorreVioEvent = noCall
                    lorreVioChannel.send(noCall)
                }
                //Stop Timers
                withContext(Dispatchers.Main.immediate) {
                    Timer.stopTimer()
                }
            }
            //Video Call Ended
            is Events.VideoCallEnded -> {
                // End events with no tracked call, or for a different callId, are dropped. This
                // keeps a late end from a previous call from resetting the current one.
                val callEvent = lorreVioEvent ?: return@collect
                if (callEvent.callDetails.callId != it.callId) {
                    return@collect
                }
                //If the call rang but never got connected, the reason is set as declined
                val reason =
                    if (callEvent.callDetails.hasCallRinged && callEvent.callState != CallState.CALL_CONNECTED) "declined" else it.endReason
                lorreVioChannel.send(
                    callEvent.copy(
                        callState = CallState.CALL_ENDED,
                        callDetails = callEvent.callDetails.copy(endReason = reason)
                    ))
                //reset the call state
                val noCall = callEvent.copy(callState = CallState.NO_CALL)
                lorreVioEvent = noCall
                lorreVioChannel.send(noCall)
                //Stop Timer
                withContext(Dispatchers.Main.immediate) {
                    Timer.stopTimer()
                }
            }
            is Events.MissedCall -> {
                //Invoked when a call is missed
                val callEvent = lorreVioEvent
                // Missed calls are matched by callId, like VideoCallEnded.
                if (callEvent == null || callEvent.callDetails.callId != it.callId) {
                    return@collect
                }
                lorreVioChannel.send(
                    callEvent.copy(callState = CallState.CALL_MISSED)
                )
                //reset the call state
                val noCall = callEvent.copy(callState = CallState.NO_CALL)
                lorreVioEvent = noCall
                lorreVioChannel.send(noCall)
            }
            //Responsible for starting Timer
            is Events.CallConnected -> {
                //When the call is connected and media session established
                val callEvent = lorreVioEvent ?: return@collect
                // Connecting also marks the call as rung, so a later end is not reported as
                // declined.
                val connectedCall = callEvent.copy(
                    callState = CallState.CALL_CONNECTED,
                    callDetails = callEvent.callDetails.copy(hasCallRinged = true)
                )
                lorreVioEvent = connectedCall
                lorreVioChannel.send(connectedCall)
                // The timer is started on the main thread and stopped the same way by the
                // terminate and end handlers.
                withContext(Dispatchers.Main.immediate) {
                    Timer.startTimer()
                }
            }
            //Call Connecting
            is Events.CallConnecting -> {
                //When call is connecting and media negotiations are in action
                val callEvent = lorreVioEvent ?: return@collect
                val connectingCall = callEvent.copy(callState = CallState.CALL_CONNECTING)
                lorreVioEvent = connectingCall
                lorreVioChannel.send(connectingCall)
            }
            is Events.CallRinging -> {
                //Inform that other user is ringing ( invoked for both audio/video call )
                val callEvent = lorreVioEvent ?: return@collect
                val ringingCall = callEvent.copy(
                    callState = CallState.CALL_RINGING,
                    callDetails = callEvent.callDetails.copy(hasCallRinged = true)
                )
                lorreVioEvent = ringingCall
                lorreVioChannel.send(ringingCall)
            }
            //No answer from other side
            is Events.NoAnswer -> {
                //Inform when remote user is notified but no one is answering.
                val callEvent = lorreVioEvent ?: return@collect
                val busyCall = callEvent.copy(
                    callState = CallState.CALL_BUSY,
                    callDetails = callEvent.callDetails.copy(endReason = it.endReason)
                )
                lorreVioChannel.send(busyCall)
                //send call state as NO_CALL
                lorreVioEvent = busyCall
                // NO_CALL is built from the call before the busy update, so it drops endReason.
                val noCall = callEvent.copy(callState = CallState.NO_CALL)
                lorreVioEvent = noCall
                lorreVioChannel.send(noCall)
            }
            is Events.RemoteBusy -> {
                //The Other user is in Busy state
                val callEvent = lorreVioEvent ?: return@collect
                val busyCall = callEvent.copy(
                    callState = CallState.CALL_BUSY,
                    callDetails = callEvent.callDetails.copy(
                        endReason = it.endReason,
                        hasCallRinged = true,
                        isRemoteBusy = true
                    )
                )//Set Ringing as true and isBusy as true
                lorreVioChannel.send(busyCall)
                lorreVioEvent = busyCall
                // As with NoAnswer, NO_CALL does not carry the busy flags or endReason.
                val noCall = callEvent.copy(callState = CallState.NO_CALL)
                lorreVioEvent = noCall
                lorreVioChannel.send(noCall)
            }
            Events.LogOut -> {
                //Invoked when user Logouts
                logoutRepo.logout()
            }
            is Events.CallQualityChanged -> {
                //Invoked when the call's quality changes
                val callEvent = lorreVioEvent ?: return@collect
                // Only BAD counts as poor quality. Any other value clears the flag.
                val updatedCall = callEvent.copy(isPoorQuality = it.value == Events.CallQualityChanged.Quality.BAD)
                lorreVioEvent = updatedCall
                lorreVioChannel.send(updatedCall)
            }
            is Events.RemoteVideoMuted -> {
                //Invoked when remote user video is muted
                val callEvent = lorreVioEvent ?: return@collect
                // The mute flags live on the tracked call and are carried by copy into later
                // states, including NO_CALL.
                val updatedCall = callEvent.copy(isVideoMuted = true)
                lorreVioEvent = updatedCall
                lorreVioChannel.send(updatedCall)
            }
            is Events.RemoteAudioMuted -> {
                //Invoked when the remote party mutes their audio
                val callEvent = lorreVioEvent ?: return@collect
                val updatedCall = callEvent.copy(isAudioMuted = true)
                lorreVioEvent = updatedCall
                lorreVioChannel.send(updatedCall)
            }
            is Events.RemoteVideoUnMuted -> {
                //Invoked when remote user video is unmuted
                val callEvent = lorreVioEvent ?: return@collect
                val updatedCall = callEvent.copy(isVideoMuted = false)
                lorreVioEvent = updatedCall
                lorreVioChannel.send(updatedCall)
            }
            is Events.RemoteAudioUnMuted -> {
                //Invoked when the remote party unmutes their audio
                val callEvent = lorreVioEvent ?: return@collect
                val updatedCall = callEvent.copy(isAudioMuted = false)
                lorreVioEvent = updatedCall
                lorreVioChannel.send(updatedCall)
            }
            is Events.PermissionsMissing -> {}
        }
    }

}

/**
 * Switches to the main dispatcher and starts MeetNotificationService as a foreground service.
 * Android requires the service to call startForeground soon after, or the app is stopped. The
 * details travel under the "call_details" extra.
 */
private suspend fun ZalvaraMeetManager.startService(callDetails: CallDetails) = withContext(appCoroutineDispatchers.main) {
    val serviceIntent = Intent(appContext, MeetNotificationService::class.java)
    serviceIntent.putExtra("call_details", callDetails)
    ContextCompat.startForegroundService(appContext, serviceIntent)
    return@withContext serviceIntent
}
