/*
 * Declares chat message reads, writes and live streams keyed by profile id, and extends
 * Resettable.
 */
package chat.message

import androidx.lifecycle.LiveData
import session.Resettable
import app.network.ApiResult
import chat.message.model.ChatFetchResult
import chat.message.model.ChatMessage
import chat.message.model.ChatSummary
import com.zalvara.android.feature.chat.presentation.profile_chat_list_item.viewmodel.MessageStatus
import com.zalvara.android.ui.chat.chat.db.models.MessagesData

interface ChatRepository : Resettable {
  fun getRecentChats(): List<ChatSummary>

  /**
   * In ChatMessageRepository this also logs out of XMPP and wipes messages, chat data and
   * pagination indices.
   */
  fun clear()

  fun saveMessage(data: ChatMessage)

  fun getMessageById(messageId: String): ChatMessage?

  fun find(profileId: String): LiveData<List<ChatMessage>>

  fun observeMessagesForProfile(profileId: String): LiveData<MessagesData>

  /**
   * deliveredAt may be null; ChatMessageRepository substitutes the current time.
   */
  fun updateMessageStatus(
      id: String,
      status: MessageStatus,
      deliveredAt: Long?
  )

  fun insert(data: List<ChatMessage>)

  fun observeTypingStatus(profileId: String): LiveData<Boolean>

  fun deleteMessage(id: String)

  fun getMessageIds(profileId: String): List<String>

  fun observeLastMessage(profileId: String): LiveData<ChatMessage>

  /**
   * Suspends on the network call; ChatMessageRepository stores the page only when the result
   * succeeds.
   */
  suspend fun fetchMessages(profileId: String): ApiResult<ChatFetchResult>

  fun getStoredMessages(): List<ChatMessage>

  fun deleteMessagesByIds(ids: List<String>)

  fun observeAllMessages(): LiveData<List<ChatMessage>>
}
