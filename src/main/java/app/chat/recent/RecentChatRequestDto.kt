package app.chat.recent

import chat.message.model.ChatMessage

/**
 * A recent-chat request RecentChatUpdater handles: the chat message that made the chat recent.
 */
data class RecentChatRequestDto(val request: ChatMessage)
