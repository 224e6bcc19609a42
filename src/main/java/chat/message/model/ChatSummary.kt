package chat.message.model

/**
 * A recent conversation as listed: who wrote last, under which name, and the text.
 */
data class ChatSummary(
    val from: String,
    val senderName: String?,
    val messageText: String
)
