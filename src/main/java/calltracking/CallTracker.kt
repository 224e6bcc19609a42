/*
 * Gives each call screen action a tracking event name. It sends that name to the VOIP tracker as a
 * during-call event, with the call's profile id, call id and elapsed seconds.
 */
package calltracking

import app.voip.tracking.MeetVOIPTracker
import com.zalvara.android.ui.chat.meet.ui.CallDetails
import voipdata.MeetVOIPTrackerData

/** A call screen's tracking of what the member does during a call. */
interface CallTracker {
    sealed class CallAction(val event: String) {
        object Accept : CallAction("call_accepted")
        object Decline : CallAction("call_declined")
        object Disconnect : CallAction("call_disconnected")
        object Background : CallAction("call_minimised")
        object OpenProfile : CallAction("call_profile_opened")
        /**
         * Mute and Speaker pick their name from the new state; for example, Mute(true) gives
         * call_muted.
         */
        class Mute(on: Boolean) : CallAction(if (on) "call_muted" else "call_unmuted")
        class Speaker(on: Boolean) : CallAction(if (on) "call_speaker_on" else "call_speaker_off")
    }

    fun trackCallActions(tracker: MeetVOIPTracker, callDetails: CallDetails, seconds: Long, action: CallAction) {
        tracker.trackVoipEvent(MeetVOIPTrackerData.DuringCall(action.event, callDetails.profileId, callDetails.callId, seconds))
    }
}
