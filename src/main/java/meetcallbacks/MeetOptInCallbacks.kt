/*
 * Each answer to the voice-call opt-in banner becomes one privacy-setting event on the banner's
 * own VOIP tracker. The four public handlers differ only in the action word they pass to the
 * shared private helper.
 */
package meetcallbacks

import com.zalvara.android.feature.zalvara_meet_voice.presentation.zalvara_meet_opt_in_banner.view.ZalvaraMeetOptInBannerView
import com.zalvara.android.ui.chat.meet.receivers.CallType
import voipdata.MeetVOIPTrackerData

/** Tracks the member's answers to the voice-call opt-in [ZalvaraMeetOptInBannerView]. */
interface MeetOptInCallbacks {

    /**
     * The event name joins the lowercased call type and the action. For example, CallType.Voice
     * with "settings" gives optin_banner_voice_settings, and a closed launch banner gives
     * optin_banner_voice_activated_closed.
     */
    private fun track(banner: ZalvaraMeetOptInBannerView, action: String, callType: CallType) {
        banner.meetTrackerVOIP.trackVoipEvent(
            MeetVOIPTrackerData.PrivacySetting("optin_banner_${callType.name.lowercase()}_$action")
        )
    }

    /** The banner was closed; [activated] when it was the "voice calls activated" banner. */
    fun handleCallRequest(banner: ZalvaraMeetOptInBannerView, callType: CallType, activated: Boolean) =
        track(banner, if (activated) "activated_closed" else "closed", callType)

    fun handleSettingsRequest(banner: ZalvaraMeetOptInBannerView, callType: CallType) = track(banner, "settings", callType)

    fun handleAllowRequest(banner: ZalvaraMeetOptInBannerView, callType: CallType) = track(banner, "allow", callType)

    fun handleDeclineRequest(banner: ZalvaraMeetOptInBannerView, callType: CallType) = track(banner, "decline", callType)
}
