package app.chat.state

import chat.message.model.ChatMessage
import com.zalvara.android.feature.chat.presentation.profile_chat_list_item.viewmodel.MessageStatus
import com.zalvara.android.ui.profile.detail.data.chat.Chat

/*
 * The names under which the chat row's view model reads the stored message and the profile's chat flags.
 */

val ChatMessage.senderLogin: String get() = from
val ChatMessage.message: String get() = messageText
val ChatMessage.timestamp: Long get() = sentAt
val ChatMessage.sentTimestamp: Long get() = if (status == MessageStatus.PENDING) 0L else sentAt
val ChatMessage.deliveredTimestamp: Long? get() = deliveredAt ?: if (status == MessageStatus.DELIVERED) sentAt else null
val ChatMessage.readTimestamp: Long? get() = if (status == MessageStatus.READ) sentAt else null
/** Stored messages are text messages: no meet request travels with them. */
val ChatMessage.meetStatus: String? get() = null
/** A text message's type is "text"; a call's event has its own (`voice_call_missed`...). */
val ChatMessage.messageType: String get() = type ?: "text"

val Chat.receiverFilteredOut: Boolean get() = isFilteredOut
