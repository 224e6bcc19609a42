package com.zalvara.android.ui.chat.meet

import android.view.View
import app.chat.dialog.EventJourney
import com.zalvara.android.ui.chat.meet.IZalvaraMeetSdkEventSource.Events.LorreVio
import com.zalvara.android.ui.chat.meet.receivers.CallType
import com.zalvara.android.ui.chat.meet.ui.CallDetails
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow

/** The app's side of the call SDK: its session is started once the call permissions are granted. */
interface IZalvaraMeetManager {
    /** Starts the call SDK's session (logs the member in) so calls can be made and received. */
    fun initialize()

    /** The journey the call screens were opened from. */
    var eventJourney: EventJourney?

    /** Runs [action] once the session is started (at once when it is). */
    fun executeAfterInitialize(action: () -> Unit)

    /** What the call screens ask of the SDK. */
    val appEventsChannel: SendChannel<Events>

    /** The member's current call, as each of its changes comes. */
    val meetScreenEvents: Flow<LorreVio>

    /** What a call screen asks of the SDK. */
    abstract class Events {
        open val profileId: String = ""
        open val callId: String = ""

        data class InitializeVoiceCall(val localUserId: String, val remoteUserId: String, val callDetails: CallDetails) : Events()
        data class InitializeCall(val localUserId: String, val remoteUserId: String, val callDetails: CallDetails, val localView: View?, val remoteView: View?) : Events()
        data class AcceptVoiceCall(override val callId: String, val remoteUserId: String, override val profileId: String) : Events()
        data class AcceptCall(val localView: View?, val remoteView: View?, override val callId: String, val remoteUserId: String, override val profileId: String) : Events()
        data class DeclineCall(val remoteUserId: String, override val callId: String, override val profileId: String, val callType: CallType) : Events()
        data class DisconnectCall(val remoteUserId: String, override val callId: String, val reason: String, override val profileId: String, val callType: CallType) : Events()
        data class MuteAudioCall(override val callId: String, val muteAudioCall: Boolean, val memberId: String, override val profileId: String) : Events()
        data class MuteVideoCall(override val callId: String, val muteVideoCall: Boolean, val memberId: String, override val profileId: String) : Events()
        data class EnableSpeaker(override val callId: String, val enable: Boolean) : Events()
        data class FlipCamera(override val callId: String, val flip: Boolean, val memberId: String, override val profileId: String) : Events()
    }
}
