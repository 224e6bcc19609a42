package me

import javax.inject.Inject

/**
 * Opens chats through the legacy private chat screen: turns a chat request into the extras that
 * screen reads.
 */
class LegacyChatNavigator @Inject constructor() {

    /** [data] with its [ChatNavigationData.params] set for the legacy chat screen. */
    fun navigate(data: ChatNavigationData): ChatNavigationData {
        val item = data.profileItem
        return data.copy(
            params = mapOf(
                "ProfileId" to item.account,
                "display_name" to item.displayName,
                "ImagePathForChat" to item.avatarUrl,
                "LastOnlineStatus" to item.lastOpenedText,
                "ImageStatusForChat" to item.photoLockStatus?.name,
                "ChatStatus" to item.chatStatus.toString(),
                "origin" to data.origin
            )
        )
    }
}
