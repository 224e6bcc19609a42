package meetactions

import com.zalvara.android.ui.chat.meet.receivers.CallType

/** What the voice-call opt-in banner asks of the screen that hosts it. */
interface ParentActions {
    /** Opens the call-settings sheet for [callType]. */
    fun openSettingsBottomSheet(callType: CallType)

    /** The launch banner (voice calls activated) has been shown. */
    fun setHasShownLaunchBanner()
}
