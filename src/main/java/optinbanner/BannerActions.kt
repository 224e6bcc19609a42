package optinbanner

import com.zalvara.android.ui.chat.meet.receivers.CallType

/** What the voice-call opt-in banner tells its view model. */
interface BannerActions {
    fun onBannerDismissed()
}

/** The opt-in banner's one-off events (none are sent yet). */
sealed class BannerEvent

/** What the voice-call opt-in banner shows. */
sealed class TrackableView {
    /** Calls need the microphone (and camera) permission: the banner asks for it. */
    data class PermissionRequired(val callType: CallType) : TrackableView()

    /** Voice calls are on: the banner says so, once. */
    object Activated : TrackableView()

    /** The member has not chosen who may call: the banner opens the call settings. */
    data class SettingsRequired(val callType: CallType) : TrackableView()

    object Hidden : TrackableView()
}
