/*
 * Implements ChatRepository by passing each call straight to the chat module's message store. The
 * store is imported as ChatMessageStore because it shares the interface's simple name.
 */
package app.profile.remote

import chat.message.model.ChatMessage
import javax.inject.Inject
import chat.message.ChatRepository as ChatMessageStore

/**
 * [ChatRepository] on the chat module's message store.
 */
class ProfileRepositoryImpl @Inject constructor(
    private val messageStore: ChatMessageStore
) : ChatRepository {

    override fun deleteMessagesByIds(ids: List<String>) = messageStore.deleteMessagesByIds(ids)

    override fun insert(data: List<ChatMessage>) = messageStore.insert(data)
}
