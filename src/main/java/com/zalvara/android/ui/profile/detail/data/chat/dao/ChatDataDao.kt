package com.zalvara.android.ui.profile.detail.data.chat.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

/**
 * Access to the chat table: the chat state of each profile (unread count, whether messages are
 * hidden in the chat window, the chat display name...).
 */
@Dao
abstract class ChatDataDao {
    /** Stores the entries, replacing a profile's earlier one. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(entries: List<ChatDataDaoModel>)

    /** Replaces the whole table with [entries]. */
    @Transaction
    open fun refresh(entries: List<ChatDataDaoModel>) {
        deleteAll()
        insert(entries)
    }

    @Query("DELETE FROM ChatDataDaoModel")
    abstract fun deleteAll()

    @Query("SELECT * FROM ChatDataDaoModel WHERE profileId = :profileId LIMIT 1")
    abstract fun findOne(profileId: String): ChatDataDaoModel?

    @Query("UPDATE ChatDataDaoModel SET chatunreadMessagesCount = :count WHERE profileId = :profileId")
    abstract fun updateUnreadMessageCount(profileId: String, count: Int)

    @Query("UPDATE ChatDataDaoModel SET chathideMessageInWindow = :hide WHERE profileId = :profileId")
    abstract fun updateHideMessageInWindow(profileId: String, hide: Boolean)
}
