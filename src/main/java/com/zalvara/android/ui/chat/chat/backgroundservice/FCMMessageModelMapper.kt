package com.zalvara.android.ui.chat.chat.backgroundservice

import com.zalvara.android.data.network.models.fcm.FCMMessageModel
import message.ChatMessage

/**
 * Falls back to pid when displayName is null or blank. Each timestamp reads the clock separately.
 */
fun FCMMessageModel.toChatMessage(memberId: String) = ChatMessage(
    msgId = messageId,
    msss = pid,
    mss = memberId,
    message = message,
    sentTimeInMillies = System.currentTimeMillis(),
    deliveredAt = System.currentTimeMillis(),
    uniqueId = System.currentTimeMillis(),
    displayName = if (displayName.isNullOrBlank()) pid else displayName
)
