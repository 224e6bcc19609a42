package app.profile.remote

import chat.message.model.ChatMessage

/**
 * The chat messages the profile lists bring along: the last message of each chat profile is
 * stored, and a full chat-list refresh drops the stored messages of the refreshed profiles.
 */
interface ChatRepository {
    fun deleteMessagesByIds(ids: List<String>)
    fun insert(data: List<ChatMessage>)
}
