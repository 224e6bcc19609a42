package com.zalvara.android.feature.chat.presentation.profile_chat_list_item.viewmodel

/**
 * The delivery state of a chat message, from not yet sent to read by the receiver.
 */
enum class MessageStatus {
    PENDING,
    SENT,
    DELIVERED,
    READ
}
