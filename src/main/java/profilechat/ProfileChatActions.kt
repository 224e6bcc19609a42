package profilechat

import app.chat.state.ProfileMessageWithStatus
import com.zalvara.android.ui.chat.meet.receivers.CallType

/**
 * What a chat row's taps and long-press options do: open the chat, start a call (only when the
 * profile takes calls), view the profile, block it. The call-enabled row reads them under its own
 * names ([ProfileChatAction]).
 */
interface ProfileChatActions {
    fun openChat()
    /** Whether the profile takes video or voice calls. */
    fun isVideoMeetEnabled(): Boolean
    fun startCall(callType: CallType)
    fun viewProfile()
    /** Blocks the profile and opens the misuse report ("also report this profile" ticked). */
    fun blockMember()
    /** Blocks the profile without a report. */
    fun cancelBlock()

    fun onProfileClicked() = openChat()
    fun canStartCall(): Boolean = isVideoMeetEnabled()
    fun blockProfile() = blockMember()
}

typealias ProfileChatAction = ProfileChatActions

/** A row whose last message the member sent. */
typealias LastMessageState = ProfileMessageWithStatus
typealias ProfileSentMessage = ProfileMessageWithStatus
