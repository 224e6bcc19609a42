package calltype

import chat.message.model.ChatMessage
import com.zalvara.android.ui.chat.meet.receivers.CallType
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import items.ListItem
import lorrevio.CallMissedByFreeMemberState
import lorrevio.PaidMeetChatItem
import lorrevio.PremiumProfileCallEndedState
import javax.inject.Inject

/** Maps a chat message's type to the call it tells of; the call-enabled chat row and the meets list hold one. */
class CallTypeMapper @Inject constructor() {

    /** The call a message type (`voice_call_missed`, `video_call_ended`...) tells of; null for a text message. */
    fun callType(messageType: String?): CallType? = when {
        messageType == null -> null
        messageType.startsWith("voice_call_") -> CallType.Voice
        messageType.startsWith("video_call_") -> CallType.Video
        else -> null
    }

    /**
     * The chat window's row of a call's event [message], null for a text message: a premium member
     * gets the call's row with "call back"; a free member a missed call's upgrade row, or for an
     * ended or declined call the row whose button opens the plans.
     */
    fun callRow(message: ChatMessage, memberPremium: Boolean, profileGender: GenderEnum): ListItem? {
        val callType = callType(message.type) ?: return null
        val duration = message.duration.orEmpty()
        return when {
            memberPremium -> PremiumProfileCallEndedState(message.id, message.messageText, profileGender, message.sentAt, true, true, duration, callType)
            message.type!!.endsWith("_missed") -> CallMissedByFreeMemberState(message.id, message.messageText, profileGender, message.sentAt, true, callType)
            else -> PaidMeetChatItem(message.id, message.messageText, profileGender, message.sentAt, true, true, duration, callType)
        }
    }
}
