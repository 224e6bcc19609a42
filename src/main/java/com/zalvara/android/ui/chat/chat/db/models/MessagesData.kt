package com.zalvara.android.ui.chat.chat.db.models

/**
 * A real-time chat event from the connection, sent by [senderId]: a message or a typing notice.
 * [isTyping] is meaningful only when [isHasTypingStatus] is set.
 */
data class MessagesData(
    val senderId: String? = null,
    val isHasTypingStatus: Boolean = false,
    val isTyping: Boolean = false,
    /** Whether the event is a chat code (with a message body), and the code. */
    val isChatCode: Boolean = false,
    val isChatCodeWithBody: Boolean = false,
    private val chatCode: String = ""
) {
    fun getChatCode(): String = chatCode
}
