/*
 * Sends each event from a ZalvaraMeetManager's appEvents flow to meetTracker as an in-call beat,
 * with a fixed action label and the event's profileId and callId.
 */
package com.zalvara.android.ui.chat.meet

 suspend fun ZalvaraMeetManager.trackAppEvents() {
     // collect keeps suspending while the flow emits, so the caller needs a coroutine for it;
     // events are tracked one at a time, in the order they arrive.
     appEvents.collect {
        when(it){
            is IZalvaraMeetManager.Events.AcceptCall -> {
                // Video and voice accepts share the "accept_clicked" label, so a beat alone does
                // not tell the two call types apart.
                meetTracker.trackInCallBeat(it.profileId, "accept_clicked", it.callId)
            }
            is IZalvaraMeetManager.Events.AcceptVoiceCall -> {
                meetTracker.trackInCallBeat(it.profileId, "accept_clicked", it.callId)
            }
            is IZalvaraMeetManager.Events.DeclineCall -> {
                meetTracker.trackInCallBeat(it.profileId, "declined_clicked", it.callId)
            }
            is IZalvaraMeetManager.Events.DisconnectCall -> {
                meetTracker.trackInCallBeat(it.profileId, "disconnect_clicked", it.callId)
            }
            is IZalvaraMeetManager.Events.FlipCamera -> {
                meetTracker.trackInCallBeat(it.profileId, "toggle_camera_clicked", it.callId)
            }
            is IZalvaraMeetManager.Events.MuteAudioCall -> {
                // The label follows the new state: muteAudioCall true records a mute and false
                // records an unmute; the video toggle below works the same way.
                meetTracker.trackInCallBeat(it.profileId, if (it.muteAudioCall) "mute_audio_clicked" else "unmute_audio_clicked", it.callId)
            }
            is IZalvaraMeetManager.Events.MuteVideoCall -> {
                meetTracker.trackInCallBeat(it.profileId, if (it.muteVideoCall) "mute_video_clicked" else "unmute_video_clicked", it.callId)

            }
        }
    }
}
