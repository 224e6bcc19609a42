package com.zalvara.android.feature.chat.data.chat_message.repository.dao.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A row of the chat pagination index: the cutoff the next message fetch for [profileId] starts
 * from.
 */
@Entity
data class ChatsPaginationIndexDaoModel(
    @PrimaryKey val profileId: String,
    val cutOff: Long
)
