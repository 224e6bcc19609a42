package com.zalvara.android.ui.profile.detail.data.chat.dao

import com.zalvara.android.ui.profile.detail.data.chat.Chat

/**
 * Row of the chat table: the chat state of one profile.
 */
data class ChatDataDaoModel(
    val profileId: String,
    val chat: Chat
)
