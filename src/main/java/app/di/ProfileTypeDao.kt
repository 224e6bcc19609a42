package app.di

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.zalvara.android.repo.profile.data.ProfileType
import com.zalvara.android.ui.profile.detail.data.Profile

/**
 * Which profiles belong to which list (matches, shortlisted, featured...): one ProfileType row per
 * profile and list type, ordered by the time it was stored. A row is "refined" once it was loaded
 * during a refresh or the member scrolled past it.
 */
@Dao
abstract class ProfileTypeDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAll(entries: List<ProfileType>)

    @Update
    abstract fun updateAll(entries: List<ProfileType>)

    @Query("DELETE FROM ProfileType WHERE type = :type")
    abstract fun deleteByType(type: String)

    /** Replaces the rows of list [type] with [entries]. */
    @Transaction
    open fun replaceAll(type: String, entries: List<ProfileType>) {
        deleteByType(type)
        insertAll(entries)
    }

    /** Puts [profileId] in every list of [types]. */
    @Transaction
    open fun insertProfileTypes(profileId: String, types: List<String>) {
        insertAll(types.map { ProfileType(it, profileId) })
    }

    /** Marks the rows of list [type] up to [position] (0-based, in list order) as refined. */
    @Query(
        "UPDATE ProfileType SET refined = 1 WHERE type = :type AND id IN " +
            "(SELECT id FROM ProfileType WHERE type = :type ORDER BY date ASC LIMIT :position + 1)"
    )
    abstract fun updatePosition(type: String, position: Int)

    /** Clears the refined mark of every row. */
    @Query("UPDATE ProfileType SET refined = 0")
    abstract fun resetAll()

    @Query("SELECT Profile.* FROM Profile INNER JOIN ProfileType ON Profile.id = ProfileType.profileId WHERE type = :type ORDER BY ProfileType.date ASC")
    abstract fun getProfilesByType(type: String): LiveData<List<Profile>>

    @Query("SELECT * FROM ProfileType WHERE type = :type ORDER BY date ASC")
    abstract fun getProfileTypeEntries(type: String): LiveData<List<ProfileType>>

    @Query("SELECT profileId FROM ProfileType WHERE type = :type ORDER BY date ASC")
    abstract fun getProfileIds(type: String): LiveData<List<String>>

    @Query("SELECT profileId FROM ProfileType WHERE type = :type ORDER BY date ASC LIMIT :limit")
    abstract fun getLimitedProfileIds(type: String, limit: Int): LiveData<List<String>>
}
