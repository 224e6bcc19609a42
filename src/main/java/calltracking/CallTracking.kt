package calltracking

import app.voip.tracking.MeetVOIPTracker
import com.zalvara.android.ui.chat.meet.ui.CallDetails
import voipdata.MeetVOIPTrackerData

/** The video call screen's tracking of what the member does during a call. */
interface CallTracking {
    sealed class Action(val event: String) {
        object Accept : Action("video_call_accepted")
        object Decline : Action("video_call_declined")
        object Disconnect : Action("video_call_disconnected")
        object BackPressed : Action("video_call_minimised")
        object OpenProfile : Action("video_call_profile_opened")
        object FlipCamera : Action("video_call_camera_flipped")
        class MuteVideo(on: Boolean) : Action(if (on) "video_call_video_off" else "video_call_video_on")
        class MuteAudio(on: Boolean) : Action(if (on) "video_call_muted" else "video_call_unmuted")
    }

    fun trackCallActions(tracker: MeetVOIPTracker, callDetails: CallDetails, seconds: Long, action: Action) {
        tracker.trackVoipEvent(MeetVOIPTrackerData.DuringCall(action.event, callDetails.profileId, callDetails.callId, seconds))
    }
}
