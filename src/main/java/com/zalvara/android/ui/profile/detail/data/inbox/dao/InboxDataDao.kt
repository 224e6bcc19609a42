package com.zalvara.android.ui.profile.detail.data.inbox.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy

/**
 * Access to the invitation table: the invitation data and details of each profile in the inbox.
 */
@Dao
interface InboxDataDao {
    /** Stores the invitations, replacing a profile's earlier one. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(invitations: List<InboxData>)
}
