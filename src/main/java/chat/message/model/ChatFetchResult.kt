package chat.message.model

/**
 * One page of a conversation as the chat message service returns it. The nullable fields are
 * absent when the service leaves them out.
 */
data class ChatFetchResult(
    val messages: List<ChatMessage> = emptyList(),
    val unreadCount: Int? = null,
    val hideMessageInWindow: Boolean? = null,
    /** Where the next page starts; null keeps the previously saved cutoff. */
    val cutOff: Long? = null
)
