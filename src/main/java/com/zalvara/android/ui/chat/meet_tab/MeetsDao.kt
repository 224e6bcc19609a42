package com.zalvara.android.ui.chat.meet_tab

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy

/**
 * Access to the meet settings table: whether each profile takes video and audio meets.
 */
@Dao
interface MeetsDao {
    /** Stores the settings, replacing a profile's earlier ones. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertZalvaraMeetStatus(settings: List<MeetSettings>)
}
