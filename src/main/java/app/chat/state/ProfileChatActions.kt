package app.chat.state

import com.zalvara.android.ui.chat.meet.receivers.CallType

/** What a chat row's view model does for the row: open the chat, start a call, the profile, block. */
interface ProfileChatActions {
    val isEnabled: Boolean
    fun trackChatOpened()
    fun onCallRequested(callType: CallType)
    fun onVideoCallRequested()
    /** Opens the report-misuse screen for the row's profile. */
    fun onReportMisuseRequested()
    /** Opens the row's profile page. */
    fun onOpenProfileRequested()
    fun onBlockProfileClicked()
}
