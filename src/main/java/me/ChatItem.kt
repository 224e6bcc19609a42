package me

import com.zalvara.android.ui.profile.detail.data.ChatStatus
import com.zalvara.android.ui.profile.detail.data.PhotoStatus

/**
 * A chat partner as the chat screens open it: member login ([account]), avatar, last-online text,
 * name, whether the photo is locked and the chat presence.
 */
data class ChatItem(
    val account: String,
    val avatarUrl: String?,
    val lastOpenedText: String?,
    val displayName: String,
    val photoLockStatus: PhotoStatus?,
    val chatStatus: ChatStatus
)
