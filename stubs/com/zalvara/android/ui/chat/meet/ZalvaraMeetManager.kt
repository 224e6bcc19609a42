/*
 * Stand-in for the call SDK (VoxSdk) behind the app's meet manager: the VoIP SDK can't be had
 * here. Initialising it signs the member up for calls (the meet repository's login) and starts the
 * session (the SDK's login with it, through VoxSdkEnvironment); each call that ends is saved through
 * the meet repository with its duration. Its events go through the app's own handler (handleSdkEvents), which makes
 * the member's current call (meetScreenEvents). A call screen's requests are carried out locally:
 * a placed call rings at the other member, an incoming call is accepted or declined, audio is
 * muted, the speaker turned on, a call ended. What the other member does comes from a test:
 * callFrom (a member calls), remoteAnswers, remoteHangsUp.
 */
package com.zalvara.android.ui.chat.meet

import android.content.Context
import app.chat.dialog.EventJourney
import app.meet.MeetTracker
import app.session.SessionManager
import com.zalvara.android.repo.member.MemberRepo
import com.zalvara.android.ui.chat.meet.IZalvaraMeetSdkEventSource.Events as SdkEvents
import com.zalvara.android.ui.chat.meet.IZalvaraMeetSdkEventSource.Events.LorreVio
import com.zalvara.android.ui.chat.meet.receivers.CallType
import com.zalvara.android.utils.AppCoroutineDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ZalvaraMeetManager @Inject constructor(
    private val memberRepo: MemberRepo,
    val appContext: Context,
    val getCallDetails: GetProfilesForCall,
    val appCoroutineDispatchers: AppCoroutineDispatchers,
    val meetTracker: MeetTracker,
    val voxSdkEnvironment: VoxSdkEnvironment,
    private val meetRepo: IZalvaraMeetRepo
) : IZalvaraMeetManager {

    val TAG = "ZalvaraMeetManager"

    /** The member the SDK session was started for, null before [initialize]. */
    var sessionMember: String? = null
        private set

    /** What runs once the SDK's login succeeds. */
    var actionOnLogin: (() -> Unit)? = null

    val logoutRepo get() = SessionManager

    /** What the SDK reports. */
    val sdkEvents = MutableSharedFlow<SdkEvents>(extraBufferCapacity = 64)

    private val requests = Channel<IZalvaraMeetManager.Events>(Channel.UNLIMITED)
    override val appEventsChannel: SendChannel<IZalvaraMeetManager.Events> = requests

    /** What the call screens asked, as they asked it. */
    val appEvents = MutableSharedFlow<IZalvaraMeetManager.Events>(replay = 64)

    private val current = MutableSharedFlow<LorreVio>(replay = 1, extraBufferCapacity = 64)
    override val meetScreenEvents: Flow<LorreVio> = current

    /** The member's current call, as the app follows it. */
    var currentCall: LorreVio? = null
        private set

    override var eventJourney: EventJourney? = null

    /** Whether the member's audio (or video) is muted and the speaker on, as the call screens last set them. */
    var audioMuted = false
        private set
    var speakerOn = false
        private set
    var videoMuted = false
        private set

    private var scope: CoroutineScope? = null

    override fun initialize() {
        if (scope != null) return
        sessionMember = memberRepo.getMemberData()?.account?.memberlogin
        val session = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
        scope = session
        val calls = Channel<LorreVio>(Channel.UNLIMITED)
        session.launch { for (call in calls) { currentCall = call; current.emit(call); saveIfEnded(call) } }
        session.launch { handleSdkEvents(calls) }
        session.launch { trackAppEvents() }
        session.launch { for (request in requests) { appEvents.emit(request); carryOut(request) } }
        voxSdkEnvironment.onEvent = { event -> session.launch { sdkEvents.emit(event) } }
        session.launch {
            meetRepo.signUp().data?.let { voxSdkEnvironment.credentials = it }
            sdkEvents.emit(SdkEvents.SdkInitialized)
        }
    }

    private var connected = false

    private suspend fun saveIfEnded(call: LorreVio) {
        when (call.callState) {
            LorreVio.CallState.CALL_CONNECTED -> connected = true
            LorreVio.CallState.CALL_ENDED, LorreVio.CallState.CALL_TERMINATED, LorreVio.CallState.CALL_MISSED, LorreVio.CallState.CALL_BUSY -> {
                val duration = if (connected) getFormattedDuration(Timer.timerInSecs) else "00:00"
                connected = false
                meetRepo.saveCallDetails(call.callDetails, duration, eventJourney ?: EventJourney())
            }
            else -> {}
        }
    }

    override fun executeAfterInitialize(action: () -> Unit) {
        initialize()
        action()
    }

    private fun emit(vararg events: SdkEvents) {
        scope?.launch { events.forEach { sdkEvents.emit(it) } }
    }

    private fun carryOut(request: IZalvaraMeetManager.Events) {
        val call = currentCall
        when (request) {
            is IZalvaraMeetManager.Events.InitializeVoiceCall ->
                emit(SdkEvents.OutgoingCall(request.remoteUserId, request.callDetails.callId, request.callDetails), SdkEvents.CallRinging)
            is IZalvaraMeetManager.Events.InitializeCall ->
                emit(SdkEvents.OutgoingCall(request.remoteUserId, request.callDetails.callId, request.callDetails), SdkEvents.CallRinging)
            is IZalvaraMeetManager.Events.AcceptVoiceCall, is IZalvaraMeetManager.Events.AcceptCall ->
                emit(SdkEvents.CallConnecting, SdkEvents.CallConnected)
            is IZalvaraMeetManager.Events.DeclineCall -> emit(SdkEvents.VideoCallEnded(request.callId, "declined"))
            is IZalvaraMeetManager.Events.DisconnectCall ->
                if (call?.callState == LorreVio.CallState.CALL_CONNECTED) emit(SdkEvents.VideoCallEnded(request.callId, request.reason))
                else emit(SdkEvents.VideoCallTerminated(request.reason))
            is IZalvaraMeetManager.Events.MuteAudioCall -> audioMuted = request.muteAudioCall
            is IZalvaraMeetManager.Events.EnableSpeaker -> speakerOn = request.enable
            is IZalvaraMeetManager.Events.MuteVideoCall -> videoMuted = request.muteVideoCall
        }
    }

    /** Another member, [callerId], calls the member; gives the call's id. */
    fun callFrom(callerId: String, callType: CallType = CallType.Voice): String =
        UUID.randomUUID().toString().also { emit(SdkEvents.IncomingCall(callerId, it, callType)) }

    /** The other member answers the member's call. */
    fun remoteAnswers() = emit(SdkEvents.CallConnecting, SdkEvents.CallConnected)

    /** The other member ends the call. */
    fun remoteHangsUp() {
        val call = currentCall ?: return
        emit(SdkEvents.VideoCallEnded(call.callDetails.callId, ""))
    }
}
