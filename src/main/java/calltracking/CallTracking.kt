package calltracking

/** The video call screen's tracking of what the member does during a call: its own actions. */
interface CallTracking : CallTracker {
    sealed class Action(event: String) : CallTracker.CallAction(event) {
        object Accept : Action("video_call_accepted")
        object Decline : Action("video_call_declined")
        object Disconnect : Action("video_call_disconnected")
        object BackPressed : Action("video_call_minimised")
        object OpenProfile : Action("video_call_profile_opened")
        object FlipCamera : Action("video_call_camera_flipped")
        class MuteVideo(on: Boolean) : Action(if (on) "video_call_video_off" else "video_call_video_on")
        class MuteAudio(on: Boolean) : Action(if (on) "video_call_muted" else "video_call_unmuted")
    }
}
