/*
 * Turns the meet manager's call events into the voice call screen's states and events. The init
 * block collects meetScreenEvents in viewModelScope for the view model's lifetime. Each event goes
 * through onCall, which sets states or posts events. Two fields carry memory from one event to the
 * next: whether the call has connected, and the last mute and quality pair posted.
 */
package callstate

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.call.state.CallState
import app.call.state.MuteState
import com.zalvara.android.ui.chat.meet.IZalvaraMeetManager
import com.zalvara.android.ui.chat.meet.IZalvaraMeetSdkEventSource.Events.LorreVio
import com.zalvara.android.ui.chat.meet.ui.CallDetails
import kotlinx.coroutines.launch
import mvistore.MviStore
import javax.inject.Inject

/**
 * The voice call screen's state, from the meet manager's current call: incoming, outgoing (ringing
 * at the other side is an Idle event), connecting, connected (with the other side's mute and the
 * call's quality as events), then ended (a connected call's end with its duration, else busy or
 * missed).
 */
class CallViewModel @Inject constructor(private val meetManager: IZalvaraMeetManager) : ViewModel(),
    MviStore.Store<CallState, MuteState> {

    override val states = MutableLiveData<CallState>()
    override val events = MutableLiveData<MuteState>()

    /**
     * Set by the first CALL_CONNECTED and cleared by INCOMING, OUTGOING and NO_CALL. It decides
     * whether CALL_ENDED or CALL_TERMINATED gives the success or the plain ended state.
     */
    private var connected = false
    /**
     * The last mute and quality pair posted, so repeated connected events only post a change.
     */
    private var lastMute: MuteState.MuteStateChanged? = null

    init {
        viewModelScope.launch { meetManager.meetScreenEvents.collect { onCall(it) } }
    }

    /**
     * Sets the outgoing state at once, before the manager reports OUTGOING. Because it uses
     * states.value, it must be called on the main thread.
     */
    fun startOutgoingCall(callDetails: CallDetails) {
        states.value = CallState.OutgoingCallState(callDetails)
    }

    private fun onCall(call: LorreVio) {
        val details = call.callDetails
        when (call.callState) {
            LorreVio.CallState.INCOMING -> { connected = false; states.value = CallState.IncomingCallState(details) }
            LorreVio.CallState.OUTGOING -> { connected = false; states.value = CallState.OutgoingCallState(details) }
            LorreVio.CallState.CALL_RINGING -> events.value = MuteState.Idle
            LorreVio.CallState.CALL_CONNECTING -> states.value = CallState.CallConnectingState(details)
            LorreVio.CallState.CALL_CONNECTED -> {
                // Only the first connected event of a call sets the state. Later ones, which carry
                // mute and quality updates, do not set it again.
                if (!connected) states.value = CallState.CallConnectedState(details)
                connected = true
                val mute = MuteState.MuteStateChanged(call.isAudioMuted, call.isPoorQuality)
                // A pair equal to the last one posted is dropped. For example, unmuted/good twice
                // posts once, and a later muted/good posts again.
                if (mute != lastMute) { lastMute = mute; events.value = mute }
            }
            LorreVio.CallState.CALL_ENDED, LorreVio.CallState.CALL_TERMINATED ->
                states.value = if (connected) CallState.CallEndedSuccessState(details) else CallState.CallEndedState(details)
            LorreVio.CallState.CALL_BUSY -> states.value = CallState.CallEndedState(details)
            LorreVio.CallState.CALL_MISSED -> states.value = CallState.CallEndedState(details, isMissed = true)
            LorreVio.CallState.NO_CALL -> connected = false
        }
    }
}
