package com.zalvara.android.ui.profile.detail.data.chat.dao

/**
 * Access to the chat table: the chat state of each profile (unread count, whether messages are
 * hidden in the chat window, the chat display name...).
 */
interface ChatDataDao {
    fun insert(entries: List<ChatDataDaoModel>)

    /** Replaces the whole table with [entries]. */
    fun refresh(entries: List<ChatDataDaoModel>)

    fun deleteAll()

    fun findOne(profileId: String): ChatDataDaoModel?

    fun updateUnreadMessageCount(profileId: String, count: Int)

    fun updateHideMessageInWindow(profileId: String, hide: Boolean)
}
