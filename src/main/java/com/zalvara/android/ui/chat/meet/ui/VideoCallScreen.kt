/*
 * Drives the full-screen call activity from call events and timers. MeetScreenEventCollector maps
 * each call state to the activity's scene, profile views and listeners. ElapsedTimeCollector
 * writes the running duration into the connected scene, and runCallControlsVisibility shows the
 * call bars for a while. SdkPermissionRequest records the permission outcome before running the
 * caller's lambdas. The collectors read and write the activity's own fields (callDetails,
 * isCallConnected, shouldShowControls, shouldAllowBackpress), so the activity and these helpers
 * share that state.
 */
package com.zalvara.android.ui.chat.meet.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.squareup.picasso.Picasso
import com.telishaadi.android.R
import com.zalvara.android.ui.chat.meet.IZalvaraMeetSdkEventSource.Events.LorreVio
import com.zalvara.android.ui.chat.meet.IZalvaraMeetSdkEventSource.Events.LorreVio.CallState
import com.zalvara.android.ui.chat.meet.getFormattedDuration
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import permission.PermissionHelper

/** The video call screen's follow of the member's current call: its scene for each state. */
internal class MeetScreenEventCollector(private val screen: FullScreenCallActivity) : FlowCollector<LorreVio> {
    override suspend fun emit(value: LorreVio) = with(screen) {
        val details = value.callDetails
        // If reading callDetails throws, for example because no call has been set yet, shown is
        // null and the event is not filtered.
        val shown = runCatching { callDetails.callId }.getOrNull()
        // While a call is shown, events for another call are dropped, except INCOMING, which
        // replaces it. For example, while call A is shown, an ended event for call B is ignored.
        if (shown != null && details.callId != shown && value.callState != CallState.INCOMING) return
        when (value.callState) {
            CallState.INCOMING -> {
                callDetails = details
                setupProfileDetailsIncomingScreen(details)
                initIncomingCallListeners(value)
                transitionManager.transitionTo(incomingCallScreen.scene)
            }
            CallState.OUTGOING, CallState.CALL_RINGING, CallState.CALL_CONNECTING -> {
                callDetails = details
                setupProfileDetailsCallScreen()
                // These states only refresh details and listeners; no scene transition starts
                // here.
                initCallListeners(details, false)
            }
            CallState.CALL_CONNECTED -> {
                // isCallConnected makes the setup and transition run once. Repeated CONNECTED
                // events only refresh the mute and quality state below.
                if (!isCallConnected) {
                    isCallConnected = true
                    shouldShowControls = true
                    callDetails = details
                    setupProfileDetailsCallScreen()
                    initCallListeners(details, true)
                    transitionManager.transitionTo(callScreenScene.scene)
                }
                onMuted(value.isAudioMuted, value.isVideoMuted, value.isPoorQuality)
            }
            // All four end states show the same ended scene. Back press is allowed again before
            // onCallEnded runs.
            CallState.CALL_ENDED, CallState.CALL_TERMINATED, CallState.CALL_BUSY, CallState.CALL_MISSED -> {
                shouldAllowBackpress = true
                setupProfileDetailsEndedScreen(value)
                transitionManager.transitionTo(callEndedScene.scene)
                onCallEnded()
            }
            CallState.NO_CALL -> {}
        }
    }
}

/** The connected video call's duration, as it passes. */
internal class ElapsedTimeCollector(private val screen: FullScreenCallActivity) : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        // value goes straight to getFormattedDuration, in whatever unit that function expects.
        screen.callScreenScene.binding.callDuration.text = getFormattedDuration(value)
    }
}

/** A tap on the video shows the call's controls; they hide again after five seconds. */
internal suspend fun runCallControlsVisibility(screen: FullScreenCallActivity) {
    val bars = with(screen.callScreenScene.binding) { listOf(topBar, bottomBar) }
    bars.forEach { it.visibility = View.VISIBLE }
    // If the calling coroutine is cancelled during this delay, the next line never runs and the
    // bars stay visible.
    delay(5000)
    bars.forEach { it.visibility = View.GONE }
}

/** What the video call screen does once the call permissions are granted ([onGranted]) or refused ([onDenied]). */
internal class SdkPermissionRequest(
    private val onDenied: () -> Unit,
    private val screen: FullScreenCallActivity,
    private val onGranted: () -> Unit
) : PermissionHelper.PermissionCallback {
    override fun onPermissionGranted(requestCode: Int) {
        // The shared permission state is set before onGranted, so code run by onGranted already
        // sees it as granted.
        screen.zalvaraMeetPermissionState.setPermissionGranted(true)
        onGranted()
    }

    override fun onPermissionRejectedManyTimes(rejectedPerms: List<String>, requestCode: Int) {
        // onDenied runs first; the rejected permissions are tracked after it.
        onDenied()
        screen.zalvaraMeetTracker.trackDeniedPermissions(rejectedPerms)
    }
}

/** The other member's photo on the video call screen, or their gender's placeholder. */
class ProfileAvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    fun setImage(url: String?, gender: GenderEnum) {
        val placeholder = if (gender == GenderEnum.MALE) R.drawable.ic_meet_male_rectangle else R.drawable.ic_meet_female_rectangle
        // A null or empty url shows the placeholder at once. Otherwise Picasso shows the same
        // placeholder while loading and if loading fails.
        if (url.isNullOrEmpty()) setImageResource(placeholder)
        else Picasso.with(context).load(url).placeholder(placeholder).error(placeholder).into(this)
    }
}
