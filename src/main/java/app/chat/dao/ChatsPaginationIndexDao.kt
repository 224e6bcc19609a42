package app.chat.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zalvara.android.feature.chat.data.chat_message.repository.dao.model.ChatsPaginationIndexDaoModel

/**
 * The chat pagination cutoffs: one cutOff per profile, the point the next message fetch for that
 * profile continues from.
 */
@Dao
abstract class ChatsPaginationIndexDao {

    /** Replaces any cutoff already stored for the profile. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(index: ChatsPaginationIndexDaoModel)

    @Query("DELETE FROM ChatsPaginationIndexDaoModel")
    abstract fun deleteAll()

    /** Null when no cutoff has been saved for the profile. */
    @Query("Select * FROM ChatsPaginationIndexDaoModel WHERE profileId=:profileId")
    abstract fun getByProfileId(profileId: String): ChatsPaginationIndexDaoModel?

    /** Saves the cutoff of a profile, overwriting the previous one. */
    open fun save(index: ChatsPaginationIndexDaoModel) {
        insert(index)
    }
}
