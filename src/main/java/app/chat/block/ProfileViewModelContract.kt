package app.chat.block

import androidx.lifecycle.LiveData
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.repo.chat.RealTimeChatIsMemberFilteredOut
import com.zalvara.android.repo.profile.data.PaginatedList
import com.zalvara.android.repo.profile.decorators.DECORATOR
import com.zalvara.android.ui.advanced_search.dataLayer.entities.search.AdvanceSearch
import com.zalvara.android.ui.profile.detail.data.ChatStatus
import com.zalvara.android.ui.profile.detail.data.ContactDetails
import com.zalvara.android.ui.profile.detail.data.Profile
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import app.injection.ProfileCardData
import carousel.CarouselImage

interface ProfileViewModelContract {
    fun setPosition(profileType: ProfileTypeConstants, index: Int)
    fun getProfilesPaginated(profileType: ProfileTypeConstants): LiveData<Resource<PaginatedList<Profile>>>
    fun getProfileIdsPaginated(profileType: ProfileTypeConstants): LiveData<Resource<PaginatedList<String>>>
    fun loadSearchProfiles(
        profileType: ProfileTypeConstants,
        searchParams: AdvanceSearch?,
        ambConfig: Map<String, Any?>
    )

    /**
     * Reloads the list of [type]: a search load with no search params and an empty config unless
     * given.
     */
    fun refresh(
        type: ProfileTypeConstants,
        search: AdvanceSearch? = null,
        params: Map<String, Any?> = emptyMap()
    ) = loadSearchProfiles(type, search, params)

    /**
     * observeProfile and getProfileDetails wrap the Profile in Resource. observeCachedProfile and
     * getProfileState give a bare Profile with no loading or error state.
     */
    fun observeProfile(profileId: String): LiveData<Resource<Profile>>
    fun observeCachedProfile(profileId: String): LiveData<Profile>
    fun updateFilters(profileType: ProfileTypeConstants, ambConfig: Map<String, Any?>)
    fun setProfileTypes(profileId: String, profileTypes: List<ProfileTypeConstants>)
    fun setLoading(enabled: Boolean)
    /**
     * Nullable, like fetchProfile, so callers must handle a missing profile.
     */
    fun getCachedProfile(profileId: String): Profile?
    /** The cached profile, else the one fetched from the network; null when neither exists. */
    suspend fun fetchProfile(profileId: String): Profile?
    fun getProfileIds(): LiveData<List<String>>
    fun setSelectedTypes(profileType: List<ProfileTypeConstants>)
    fun getChatFilterStatus(profileId: String): RealTimeChatIsMemberFilteredOut?
    fun getIdsForType(profileType: ProfileTypeConstants): LiveData<List<String>>
    fun isTypeEnabled(profileType: ProfileTypeConstants): Boolean
    fun removeProfile(id: String)
    fun applyDecorator(profileId: String, decorator: DECORATOR)
    fun updateProfileList(
        profileType: ProfileTypeConstants,
        profileIds: List<String>,
        preserveOld: Boolean
    )
    fun setMostPreferred(enabled: Boolean)
    fun getChatStatus(profileId: String): LiveData<ProfileCardData>
    fun getContactDetails(profileId: String): LiveData<Resource<ContactDetails>>
    fun getMostPreferredToggleState(): LiveData<Boolean>
    fun getProfileDetails(profileId: String): LiveData<Resource<Profile>>
    fun getProfileState(profileId: String): LiveData<Profile>
    fun setCachedIds(ids: List<String>)
    fun setChatEnabled(enabled: Boolean)
    fun clearCache()
    /** The ids stored for the list of [type]. */
    suspend fun getProfileTypeKeys(type: ProfileTypeConstants): List<String>
    /** The ids stored for the list of [type], as the bulk connects read them. */
    suspend fun getProfilesOfType(type: ProfileTypeConstants): List<String> = getProfileTypeKeys(type)
    fun getProfileResource(profileId: String, decorator: DECORATOR): Resource<Profile>
    fun getPaginatedIds(profileType: ProfileTypeConstants): LiveData<Resource<PaginatedList<String>>>
    fun updateChatStatus(profileId: String, status: ChatStatus, newMessage: String)
    fun loadProfiles(profileType: ProfileTypeConstants)
    fun reset()
    /**
     * Reports through callbacks rather than LiveData, and error receives no cause.
     */
    fun loadProfileWithCallback(
        profileId: String,
        success: (Profile) -> Unit,
        error: () -> Unit
    )

    fun getProfileBadges(profileIds: List<String>): LiveData<List<CarouselImage>>

    fun refreshList(profileType: ProfileTypeConstants)
    fun clearList(profileType: ProfileTypeConstants)
    fun loadFirstPage(profileType: ProfileTypeConstants)
    fun retryLoad(profileType: ProfileTypeConstants)

    /** Requests the next page of the listing [type] with the extra query [params]. */
    fun loadListing(type: ProfileTypeConstants, params: Map<String, Any>) = updateFilters(type, params)

    /** Starts the paging of the listing [type] again from page 1. */
    fun resetPaging(type: ProfileTypeConstants) = refreshList(type)

    /** Resets the paging of [profileType] and loads its first page again with [filters]. */
    fun refreshProfileIds(profileType: ProfileTypeConstants, filters: Map<String, Any?>) {
        refreshList(profileType)
        updateFilters(profileType, filters)
    }
}
