package com.zalvara.android.ui.profile.detail.data.chat

import androidx.room.ColumnInfo

/**
 * Chat state of a profile: unread counts, the name shown in chat, whether messages are hidden and
 * whether the member is filtered out by the profile.
 */
data class Chat(
    val hideMessage: Boolean = false,
    val unreadChatCount: Int = 0,
    val unreadMessagesCount: Int = 0,
    val unreadVideoCallCount: Int = 0,
    val displayNameChat: String? = null,
    val hideMessageInWindow: Boolean? = null,
    @ColumnInfo(name = "receiverFilteredOut")
    val isFilteredOut: Boolean = false
)
