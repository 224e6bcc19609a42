package chat.message.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zalvara.android.feature.chat.presentation.profile_chat_list_item.viewmodel.MessageStatus

/**
 * A stored chat message. [from] and [to] are member logins; [senderName] is the name shown for
 * the sender, when known; [displayName] is the name shown for the chat (the other profile's
 * chat display name), when known. A call's event in the conversation has its [type]
 * (`voice_call_ended`, `video_call_missed`, `voice_call_declined`...) and, once connected, its
 * [duration] ("mm:ss"); a text message has neither.
 */
@Entity
data class ChatMessage(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "sender") val from: String,
    @ColumnInfo(name = "receiver") val to: String,
    val messageText: String = "",
    val senderName: String? = null,
    val sentAt: Long = 0L,
    val deliveredAt: Long? = null,
    val status: MessageStatus = MessageStatus.PENDING,
    val displayName: String? = null,
    val type: String? = null,
    val duration: String? = null
) {
    /** The message's id, as a recent-chat request names it. */
    val messageId: String get() = id

    /** The member the message came from, the profile a recent chat is with. */
    val profileId: String get() = from
}
