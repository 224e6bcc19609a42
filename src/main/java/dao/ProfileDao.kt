package dao

import androidx.lifecycle.LiveData
import androidx.room.ColumnInfo
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.tracking3.MarkAsViewedData
import carousel.CarouselImage
import com.zalvara.android.ui.profile.detail.data.Photo
import com.zalvara.android.ui.profile.detail.data.Profile
import com.zalvara.android.ui.profile.detail.data.Section
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import profiledb.SectionGroup

/**
 * Access to the profile table: the cached profiles (full and card form), their profile-detail
 * sections, listing membership, chat status and mark-as-viewed data.
 */
@Dao
abstract class ProfileDao {
    /** Stores the profile, replacing the row of the same id. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(profile: Profile)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAll(profiles: List<Profile>)

    @Query("DELETE FROM Profile WHERE id = :profileId")
    abstract fun deleteById(profileId: String)

    /** The cached profile with this member login, or null when no row holds it. */
    @Query("SELECT * FROM Profile WHERE id = :profileId LIMIT 1")
    abstract fun findByUserName(profileId: String): Profile?

    /** The cached profile with this id, or null. */
    @Query("SELECT * FROM Profile WHERE id = :profileId LIMIT 1")
    abstract fun findProfile(profileId: String): Profile?

    /** Emits the stored profile (null while there is none) and again after every change. */
    @Query("SELECT * FROM Profile WHERE id = :profileId LIMIT 1")
    abstract fun observeById(profileId: String): LiveData<Profile>

    @Query("SELECT * FROM Profile WHERE id = :profileId LIMIT 1")
    abstract fun getProfileById(profileId: String): LiveData<Profile>

    /** The card form of the profile: the stored row a profile card is drawn from. */
    @Query("SELECT * FROM Profile WHERE id = :profileId LIMIT 1")
    abstract fun observeCard(profileId: String): LiveData<Profile>

    /** The stored profile as an inbox card (the stack's) shows it. */
    @Query("SELECT * FROM Profile WHERE id = :profileId LIMIT 1")
    abstract fun observeInboxProfile(profileId: String): LiveData<Profile>

    /** The stored profile as the search source (SearchProfileSource) shows it. */
    @Query("SELECT * FROM Profile WHERE id = :profileId LIMIT 1")
    abstract fun observeSearchProfile(profileId: String): LiveData<Profile>

    /** Id, name, gender and photos of the listed profiles, as stored. */
    @Query("SELECT id, basicdisplayName, basicgender, photoDetailsphotos FROM Profile WHERE id IN (:profileIds)")
    abstract fun getCarouselRows(profileIds: List<String>): List<CarouselRow>

    /**
     * Id, name, gender and photo of each listed profile that is stored, for carousels and
     * banners, in the order of [profileIds]. The photo is the profile photo (or the first one).
     */
    open fun getCarouselImages(profileIds: List<String>): List<CarouselImage> {
        val rows = getCarouselRows(profileIds).associateBy { it.id }
        return profileIds.mapNotNull { id ->
            rows[id]?.let { row ->
                val photo = row.photos.firstOrNull { it.isProfilePhoto } ?: row.photos.firstOrNull()
                CarouselImage(id = row.id, title = row.displayName, image = photo?.mediumImage, gender = row.gender)
            }
        }
    }

    @Query("SELECT profileId FROM ProfileType WHERE type = :type ORDER BY date ASC")
    abstract fun loadIdsByType(type: String): List<String>

    /**
     * Ids of the profiles stored for a listing type (the type's name), in list order, read on the
     * IO dispatcher. (Not a Room suspend query: Room 2.6 cannot read the Kotlin 2.2 metadata of
     * the standard library's Continuation, so the blocking query is moved off the caller here.)
     */
    open suspend fun getIdsByType(type: String): List<String> = withContext(Dispatchers.IO) { loadIdsByType(type) }

    @Query("SELECT id AS profileId, sections FROM Profile")
    abstract fun getAllSections(): List<SectionGroup>

    @Query("UPDATE Profile SET sections = :sections WHERE id = :profileId")
    abstract fun updateSections(profileId: String, sections: List<Section>)

    /** Writes back the sections of each group's profile, in one transaction. */
    @Transaction
    open fun updateSections(groups: List<SectionGroup>) {
        groups.forEach { updateSections(it.profileId, it.sections) }
    }

    /** Sets the chat icon status of the profile and the online text shown with it. */
    @Query("UPDATE Profile SET chatDetailsicon_status = :status, chatDetailslastOnlineText = :newMessage WHERE id = :profileId")
    abstract fun updateChatStatus(profileId: String, status: String, newMessage: String)

    /** The mark-as-viewed data of a profile, emitted again whenever it changes. */
    @Query(
        "SELECT relationshipActions_contactstatus AS contactStatus, othermaskNewProfile AS maskNewProfile, " +
            "accounthidden AS hidden, isRvGated FROM Profile WHERE id = :profileId LIMIT 1"
    )
    abstract fun getMarkAsViewed(profileId: String): Flow<MarkAsViewedData?>

    /** The carousel columns of a stored profile. */
    data class CarouselRow(
        val id: String,
        @ColumnInfo(name = "basicdisplayName") val displayName: String,
        @ColumnInfo(name = "basicgender") val gender: String,
        @ColumnInfo(name = "photoDetailsphotos") val photos: List<Photo>
    )
}
