package app.chat.state

import com.zalvara.android.feature.chat.presentation.profile_chat_list_item.viewmodel.MessageStatus
import com.zalvara.android.ui.chat.meet.receivers.CallType
import com.zalvara.android.ui.profile.detail.data.ChatStatus
import com.zalvara.android.ui.profile.detail.data.GenderEnum

/**
 * A chat row whose last message the member sent: its text, time and delivery [status]. The rows
 * read it as their last-message (LastMessageState) and sent-message (ProfileSentMessage) state.
 */
data class ProfileMessageWithStatus(
    override val displayPicture: String?,
    override val fullName: String,
    override val gender: GenderEnum,
    override val chatStatus: ChatStatus,
    val timeStamp: Long,
    override val message: String,
    val status: MessageStatus,
    override val showCallIcon: Boolean,
    override val iconType: CallType,
    val isOnline: Boolean,
    val meetRequestStatus: String?,
    val type: String
) : ProfileMessage {
    override val typing: Boolean get() = isOnline
    override val messageType: String get() = type
    override val meetStatus: String get() = meetRequestStatus.orEmpty()
    val timestamp: Long get() = timeStamp
    val messageStatus: MessageStatus get() = status
    val isTyping: Boolean get() = typing
    /** The member sent it. */
    val isIncoming: Boolean get() = false
}
