package com.zalvara.android.ui.chat.chat.db.models

/**
 * A real-time chat event from the connection, sent by [senderId]: a message or a typing notice.
 * [isTyping] is meaningful only when [isHasTypingStatus] is set.
 */
data class MessagesData(
    val senderId: String? = null,
    val isHasTypingStatus: Boolean = false,
    val isTyping: Boolean = false
)
