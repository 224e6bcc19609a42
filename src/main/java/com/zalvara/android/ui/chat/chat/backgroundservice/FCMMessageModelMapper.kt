/*
 * Maps an FCM push payload to a ChatMessage for memberId, stamping sent and delivered with local
 * time and falling back to pid for blank names.
 */
package com.zalvara.android.ui.chat.chat.backgroundservice

import com.zalvara.android.data.network.models.fcm.FCMMessageModel
import chat.message.model.ChatMessage

fun FCMMessageModel.toChatMessage(memberId: String) = ChatMessage(
    id = messageId,
    from = pid,
    to = memberId,
    messageText = message,
    sentAt = System.currentTimeMillis(),
    deliveredAt = System.currentTimeMillis(),
    displayName = if (displayName.isNullOrBlank()) pid else displayName
)
