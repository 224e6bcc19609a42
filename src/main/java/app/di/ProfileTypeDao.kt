package app.di

import androidx.lifecycle.LiveData
import com.zalvara.android.repo.profile.data.ProfileType
import com.zalvara.android.ui.profile.detail.data.Profile

/**
 * Which profiles belong to which list (matches, shortlisted, featured...): one ProfileType row per
 * profile and list type, ordered by the time it was stored. A row is "refined" once it was loaded
 * during a refresh or the member scrolled past it.
 *
 * Implemented by [ProfileTypeDaoImpl] (Room-style code over the ProfileType and Profile tables),
 * which RoomAppDatabase.profileTypeDao() hands out.
 */
abstract class ProfileTypeDao {

    /** The row of [profileId] in list [type], or null. */
    abstract fun getProfileType(profileId: String, type: String): ProfileType?

    /** Adds the rows; a profile already in the list keeps its stored row. */
    abstract fun insertAll(detail: List<ProfileType>)

    /** Writes the refined flag of each entry onto its stored row; the order is kept. */
    abstract fun updateAll(entries: List<ProfileType>)

    abstract fun deleteAll()

    abstract fun deleteByType(type: String)

    /** Keeps only the [leaveTop] newest profiles of list [type]. */
    abstract fun deleteOld(type: String, leaveTop: Int)

    /** The stored profiles of list [type], in list order. */
    abstract fun getProfilesByType(type: String): LiveData<List<Profile>>

    abstract fun getProfileIdsByType(type: String): LiveData<List<String>>

    /** The first [limit] profile ids of list [type]. */
    abstract fun getProfileIdsByTypeLimited(type: String, limit: Int): LiveData<List<String>>

    abstract fun getProfileTypesByType(type: String): LiveData<List<ProfileType>>

    /** Replaces every row with [profileTypes] (the implementation runs it in one transaction). */
    open fun replaceAll(profileTypes: List<ProfileType>) {
        deleteAll()
        insertAll(profileTypes)
    }

    /** Replaces the rows of list [type] with [profileTypes] (in one transaction). */
    open fun replaceByType(type: String, profileTypes: List<ProfileType>) {
        deleteByType(type)
        insertAll(profileTypes)
    }

    /** Takes [profileId] out of the lists [types]. */
    abstract fun deleteForProfileIdAndTypes(profileId: String, types: List<String>)

    /** Clears the refined mark of every row. */
    abstract fun clearRefined()

    /** Marks every row of these profiles, in any list, as refined. */
    abstract fun markRefined(profileIds: List<String>)

    /** Marks the rows of list [type] up to [position] (0-based, in list order) as refined. */
    abstract fun updatePosition(type: String, position: Int)

    /** Puts [profileId] in every list of [types]. */
    open fun insertProfileTypes(profileId: String, types: List<String>) {
        insertAll(types.map { ProfileType(it, profileId) })
    }
}
