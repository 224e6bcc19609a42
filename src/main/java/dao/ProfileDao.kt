package dao

import androidx.lifecycle.LiveData
import app.tracking3.MarkAsViewedData
import carousel.CarouselImage
import com.zalvara.android.ui.profile.detail.data.Profile
import kotlinx.coroutines.flow.Flow
import profiledb.SectionGroup

/**
 * Access to the profile table: the cached profiles (full and card form), their profile-detail
 * sections, listing membership, chat status and mark-as-viewed data.
 */
interface ProfileDao {
    fun insert(profile: Profile)

    fun insertAll(profiles: List<Profile>)

    fun deleteById(profileId: String)

    /** The cached profile with this member login; throws when no row holds it (see [findProfile]). */
    fun findByUserName(profileId: String): Profile

    /** The cached profile with this id, or null. */
    fun findProfile(profileId: String): Profile?

    fun observeById(profileId: String): LiveData<Profile>

    fun getProfileById(profileId: String): LiveData<Profile>

    /** The card form of the profile: the columns a profile card shows. */
    fun observeCard(profileId: String): LiveData<Profile>

    /** Id, name, gender and photo of each listed profile, for carousels and banners. */
    fun getCarouselImages(profileIds: List<String>): List<CarouselImage>

    /** Ids of the profiles stored for a listing type (the type's name). */
    suspend fun getIdsByType(type: String): List<String>

    fun getAllSections(): List<SectionGroup>

    fun updateSections(groups: List<SectionGroup>)

    fun updateChatStatus(profileId: String, status: String, newMessage: String)

    /** The mark-as-viewed data of a profile, emitted again whenever it changes. */
    fun getMarkAsViewed(profileId: String): Flow<MarkAsViewedData?>
}
