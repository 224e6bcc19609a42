package chatmapper

import chat.message.model.ChatMessage
import com.zalvara.android.ui.profile.detail.data.Profile

/**
 * Maps the last chat message that profile lists carry to the stored chat message.
 */
object ChatMessageMapper {

    /**
     * The stored form of [message]; null when it lacks an id, a sender or a receiver. The time is
     * kept as sent (milliseconds).
     */
    @JvmStatic
    fun fromNetworkModel(message: Profile.LastMessage): ChatMessage? {
        val id = message.id?.takeIf { it.isNotBlank() } ?: return null
        val from = message.sender?.takeIf { it.isNotBlank() } ?: return null
        val to = message.receiver?.takeIf { it.isNotBlank() } ?: return null
        return ChatMessage(
            id = id,
            from = from,
            to = to,
            messageText = message.message.orEmpty(),
            sentAt = message.time
        )
    }
}
