package chatmessage

/** A text message to send: its id, sender, receiver, text and when it was written. */
data class ChatMessageRequest(
    val uuid: String,
    val senderProfileId: String,
    val receiverProfileId: String,
    val message: String,
    val timestamp: Long
)
