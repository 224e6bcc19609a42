/*
 * Declares the closed set of events the call SDK side reports, and the app's snapshot of the
 * current call. Events that carry no data are singleton objects. Events about a particular call
 * carry its id, the other member, a CallType or an end reason. LorreVio pairs a CallState with the
 * CallDetails and with flags for poor quality and muting. It is what the manager's
 * meetScreenEvents flow emits, and what the notification service reacts to.
 */
package com.zalvara.android.ui.chat.meet

import com.zalvara.android.ui.chat.meet.receivers.CallType
import com.zalvara.android.ui.chat.meet.ui.CallDetails

/** What the call SDK tells the app about its session and its calls. */
interface IZalvaraMeetSdkEventSource {
    /**
     * Sealed, so a when over Events can cover every case without an else branch.
     */
    sealed interface Events {
        object SdkInitialized : Events
        object ActivationFailed : Events
        object ActivationSuccess : Events
        object LoginFailed : Events
        object LoginSuccess : Events
        object NetworkError : Events
        object SDKError : Events
        object LogOut : Events
        /** Another member calls the member. */
        data class IncomingCall(val callerId: String, val callId: String, val callType: CallType) : Events
        /** The member's call to [remoteCalleeId] was placed. */
        data class OutgoingCall(val remoteCalleeId: String, val callId: String, val callDetails: CallDetails) : Events
        data class VideoCallTerminated(val endReason: String) : Events
        data class VideoCallEnded(val callId: String, val endReason: String) : Events
        data class MissedCall(val callId: String) : Events
        object CallConnected : Events
        object CallConnecting : Events
        object CallRinging : Events
        data class NoAnswer(val endReason: String) : Events
        data class RemoteBusy(val endReason: String) : Events
        data class CallQualityChanged(val value: Quality) : Events {
            enum class Quality { GOOD, BAD }
        }
        object RemoteVideoMuted : Events
        object RemoteAudioMuted : Events
        object RemoteVideoUnMuted : Events
        object RemoteAudioUnMuted : Events
        object PermissionsMissing : Events

        /** The member's current call as the app follows it. */
        data class LorreVio(
            val callState: CallState,
            val callDetails: CallDetails,
            val isPoorQuality: Boolean = false,
            val isVideoMuted: Boolean = false,
            val isAudioMuted: Boolean = false
        ) {
            /** Where a call stands. */
            enum class CallState {
                /**
                 * NO_CALL makes the notification service stop itself, while CALL_CONNECTED and
                 * OUTGOING make it show the ongoing call.
                 */
                NO_CALL, INCOMING, OUTGOING, CALL_RINGING, CALL_CONNECTING, CALL_CONNECTED,
                CALL_BUSY, CALL_MISSED, CALL_ENDED, CALL_TERMINATED
            }

            companion object {
                /**
                 * Keeps the state in agreement in both places, since the given state is also
                 * copied into the details. The quality and mute flags start false. LorreVio is
                 * nested in Events but does not implement it, so it is not one of the sealed
                 * cases.
                 */
                fun getLorreVioForType(callState: CallState, callDetails: CallDetails) =
                    LorreVio(callState, callDetails.copy(callState = callState))
            }
        }
    }
}
