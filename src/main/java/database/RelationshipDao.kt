package database

import androidx.room.Dao
import androidx.room.Query

/**
 * The relationship flags stored on each profile row: blocked (with the time, in seconds),
 * shortlisted ("maybe") and "don't show again" (ignored).
 */
@Dao
interface RelationshipDao {
    @Query("UPDATE Profile SET relationshipActions_blocked_timestamp = :blockedAtSeconds WHERE id = :profileId")
    fun setBlocked(profileId: String, blockedAtSeconds: Long)

    @Query("UPDATE Profile SET relationshipActions_maybe = :shortlisted WHERE id = :profileId")
    fun setShortlisted(profileId: String, shortlisted: Boolean)

    @Query("UPDATE Profile SET relationshipActions_ignored = :dontShowAgain WHERE id = :profileId")
    fun setDontShowAgain(profileId: String, dontShowAgain: Boolean)
}
