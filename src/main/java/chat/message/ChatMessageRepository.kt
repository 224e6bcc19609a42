/*
 * Links a remote message API, local DAOs and a shared live connection publisher for one logged-in
 * member. Most lookups first read the member login from MemberRepo and scope DAO calls by it,
 * giving empty results or an empty ValueLiveData when no member is present. fetchMessages pulls a
 * page using a stored cutoff, updates chat metadata and the pagination index, then stores messages
 * through insert, which also calls the delivery receipt sender. Typing and per-profile message
 * streams come from ConnectionManager's publisher, filtered by sender id.
 */
package chat.message

import javax.inject.Inject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import app.chat.dao.ChatMessageDao
import app.chat.dao.ChatsPaginationIndexDao
import app.network.ApiResult
import app.ui.extensions.ValueLiveData
import chat.message.api.ChatMessageApi
import chat.message.model.ChatFetchResult
import chat.message.model.ChatMessage
import chat.message.model.ChatSummary
import chat.receipt.DeliveryReceiptSender
import chat.xmpp.XmppConnection
import com.zalvara.android.feature.chat.data.chat_message.repository.dao.model.ChatsPaginationIndexDaoModel
import com.zalvara.android.feature.chat.presentation.profile_chat_list_item.viewmodel.MessageStatus
import com.zalvara.android.repo.member.MemberRepo
import com.zalvara.android.ui.chat.chat.data.connection.ConnectionManager
import com.zalvara.android.ui.chat.chat.db.models.MessagesData
import com.zalvara.android.ui.profile.detail.data.chat.dao.ChatDataDao

class ChatMessageRepository @Inject constructor(
  private val chatMessageApi: ChatMessageApi,
  private val messageDao: ChatMessageDao,
  private val chatDataDao: ChatDataDao,
  private val paginationIndexDao: ChatsPaginationIndexDao,
  private val memberRepo: MemberRepo,
  private val xmppConnection: XmppConnection,
  private val deliveryReceipts: DeliveryReceiptSender
) : ChatRepository {

  override fun getRecentChats(): List<ChatSummary> {
    val loggedInMemberLogin =
        memberRepo.getMemberData()?.account?.memberlogin ?: return emptyList()
    // Only sender, sender name and text are carried over from each DAO summary row.
    return messageDao.getChatSummaries(loggedInMemberLogin).map {
      ChatSummary(
          from = it.from,
          senderName = it.senderName,
          messageText = it.messageText
      )
    }
  }

  override fun clear() {
    // Logs out of XMPP before wiping the chat data, message and pagination index tables; logout
    // delegates here.
    xmppConnection.logout()
    chatDataDao.deleteAll()
    messageDao.deleteAll()
    paginationIndexDao.deleteAll()
  }

  override fun saveMessage(data: ChatMessage) {
    messageDao.insertMessage(data)
  }

  override fun getMessageById(messageId: String): ChatMessage? {
    return messageDao.getMessage(messageId)
  }

  override fun find(profileId: String): LiveData<List<ChatMessage>> {
    val loggedInMemberLogin = memberRepo.getMemberData()?.account?.memberlogin
    return loggedInMemberLogin?.let {
      messageDao.observeChatMessages(profileId, loggedInMemberLogin)
    }
        ?: ValueLiveData<List<ChatMessage>>()
  }

  override fun observeMessagesForProfile(profileId: String): LiveData<MessagesData> {
    // Each call builds its own stream from the shared publisher and passes on only frames whose
    // senderId equals profileId; null frames are dropped.
    val liveData = MediatorLiveData<MessagesData>()
    liveData.addSource(
        createMessageStream(),
        Observer { data: MessagesData? ->
          if (data == null || profileId != data.senderId) {
            return@Observer
          }
          liveData.postValue(data)
        }
    )
    return liveData
  }

  override fun updateMessageStatus(id: String, status: MessageStatus, deliveredAt: Long?) {
    // A null deliveredAt is stamped with the current time, so the DAO never receives a null
    // timestamp.
    messageDao.updateStatus(id, status, deliveredAt ?: System.currentTimeMillis())
  }

  override fun insert(data: List<ChatMessage>) {
    messageDao.insertAll(data)
    // Runs after every batch insert, including each page stored by fetchMessages.
    deliveryReceipts()
  }

  override fun observeTypingStatus(profileId: String): LiveData<Boolean> {
    val liveData = MediatorLiveData<Boolean>()
    liveData.addSource(
        createMessageStream(),
        Observer { data: MessagesData? ->
          if (data == null || !data.isHasTypingStatus || profileId != data.senderId) {
            return@Observer
          }
          liveData.postValue(data.isTyping)
        }
    )
    return liveData
  }

  override fun deleteMessage(id: String) {
    messageDao.deleteById(id)
  }

  override fun logout() {
    clear()
  }

  override fun getMessageIds(profileId: String): List<String> {
    return messageDao.getMessageIdsForProfile(profileId)
  }

  override fun observeLastMessage(profileId: String): LiveData<ChatMessage> {
    val loggedInMemberLogin = memberRepo.getMemberData()?.account?.memberlogin
    return loggedInMemberLogin?.let {
      // distinctUntilChanged keeps observers from seeing the same last message again when the DAO
      // re-emits an equal value.
      Transformations.distinctUntilChanged(
          messageDao.observeLastMessage(profileId, loggedInMemberLogin)
      )
    }
        ?: ValueLiveData<ChatMessage>()
  }

  override suspend fun fetchMessages(profileId: String): ApiResult<ChatFetchResult> {
    // Unlike the other lookups, a missing member does not abort here; the login falls back to an
    // empty string.
    val loggedInMemberLogin = memberRepo.getMemberData()?.account?.memberlogin.orEmpty()
    var contactDisplayName = profileId
    val indexModel = paginationIndexDao.getByProfileId(profileId)
    // No saved index gives a null cutoff for the first page; each response cutOff is saved below
    // for the next call.
    val cutoff = indexModel?.cutOff
    val result = chatMessageApi.fetchMessages(loggedInMemberLogin, profileId, cutoff)
    // Local state changes only on a successful result; the ApiResult is returned unchanged either
    // way.
    result.getOrNull()?.let { response ->
      response.unreadCount?.let { chatDataDao.updateUnreadMessageCount(profileId, it) }
      chatDataDao.updateHideMessageInWindow(profileId, response.hideMessageInWindow ?: false)
      response.cutOff?.let { paginationIndexDao.save(ChatsPaginationIndexDaoModel(profileId, it)) }
      // Messages are labelled with the chat's stored display name when there is one, otherwise
      // with profileId itself.
      chatDataDao.findOne(profileId)?.chat?.displayNameChat?.let { contactDisplayName = it }
      val messages = response.messages.map { it.copy(senderName = contactDisplayName) }
      insert(messages)
    }
    return result
  }

  override fun getStoredMessages(): List<ChatMessage> {
      val loggedInMemberLogin = memberRepo.getMemberData()?.account?.memberlogin ?: return emptyList()
      return messageDao.getAll(loggedInMemberLogin)
  }

  override fun deleteMessagesByIds(ids: List<String>) {
      val loggedInMemberLogin = memberRepo.getMemberData()?.account?.memberlogin ?: return
      // Only ids the DAO reports for the logged-in member are deleted; without a member nothing
      // happens.
      val availableIds = messageDao.filterIds(ids, loggedInMemberLogin)
      messageDao.deleteByIds(availableIds)
  }

  override fun observeAllMessages(): LiveData<List<ChatMessage>> {
    return messageDao.observeAll()
  }

  private fun createMessageStream(): MediatorLiveData<MessagesData> {
    // MessagesObserver posts null back to the shared publisher after forwarding each frame, and
    // the downstream observers skip those nulls.
    val messagesLiveData = MediatorLiveData<MessagesData>()
    messagesLiveData.addSource(
        ConnectionManager.getInstance().publisher,
        MessagesObserver(messagesLiveData)
    )
    return messagesLiveData
  }

  // Forwards each published message and then resets the shared publisher.
  private class MessagesObserver(private val stream: MediatorLiveData<MessagesData>) :
      Observer<MessagesData?> {
    /**
     * Both writes use postValue, so they may be delivered after this callback returns rather than
     * inside it.
     */
    override fun onChanged(value: MessagesData?) {
      value?.let {
        stream.postValue(it)
        ConnectionManager.getInstance().publisher.postValue(null)
      }
    }
  }
}
