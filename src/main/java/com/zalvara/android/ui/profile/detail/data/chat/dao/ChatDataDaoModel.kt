package com.zalvara.android.ui.profile.detail.data.chat.dao

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zalvara.android.ui.profile.detail.data.chat.Chat

/**
 * Row of the chat table: the chat state of one profile (columns chathideMessage,
 * chatunreadMessagesCount, chatdisplayNameChat...).
 */
@Entity
data class ChatDataDaoModel(
    @PrimaryKey
    val profileId: String,
    @Embedded(prefix = "chat")
    val chat: Chat
)
