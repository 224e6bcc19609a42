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
    fun setPosition(type: ProfileTypeConstants, position: Int)
    fun getProfilesPaginated(type: ProfileTypeConstants): LiveData<Resource<PaginatedList<Profile>>>
    fun getProfileIdsPaginated(type: ProfileTypeConstants): LiveData<Resource<PaginatedList<String>>>
    /**
     * search defaults to null and params to an empty map, so callers may pass only the type.
     */
    fun refresh(
        type: ProfileTypeConstants,
        search: AdvanceSearch? = null,
        params: Map<String, Any> = emptyMap()
    )
    /**
     * observeProfile and getProfileDetails wrap the Profile in Resource. getProfileLiveData and
     * getProfileState give a bare Profile with no loading or error state.
     */
    fun observeProfile(profileId: String): LiveData<Resource<Profile>>
    fun getProfileLiveData(profileId: String): LiveData<Profile>
    fun updateFilters(type: ProfileTypeConstants, filters: Map<String, Any>)
    fun setProfileTypes(profileId: String, types: List<ProfileTypeConstants>)
    fun setLoading(loading: Boolean)
    /**
     * Nullable, unlike fetchProfile, so callers must handle a missing profile.
     */
    fun getCachedProfile(profileId: String): Profile?
    suspend fun fetchProfile(profileId: String): Profile
    fun getProfileIds(): LiveData<List<String>>
    fun setSelectedTypes(types: List<ProfileTypeConstants>)
    fun getChatFilterStatus(profileId: String): RealTimeChatIsMemberFilteredOut
    fun getIdsForType(type: ProfileTypeConstants): LiveData<List<String>>
    fun isTypeEnabled(type: ProfileTypeConstants): Boolean
    fun removeProfile(profileId: String)
    fun applyDecorator(profileId: String, decorator: DECORATOR)
    fun updateProfileList(
        type: ProfileTypeConstants,
        profiles: List<String>,
        overwriteExisting: Boolean
    )
    fun setMostPreferred(value: Boolean)
    fun getChatStatus(profileId: String): LiveData<ProfileCardData>
    fun getContactDetails(profileId: String): LiveData<Resource<ContactDetails>>
    fun getMostPreferredToggleState(): LiveData<Boolean>
    fun getProfileDetails(profileId: String): LiveData<Resource<Profile>>
    fun getProfileState(profileId: String): LiveData<Profile>
    fun setCachedIds(ids: List<String>)
    fun setChatEnabled(enable: Boolean)
    fun clearCache()
    suspend fun fetchIdsForType(type: ProfileTypeConstants): List<String>
    fun getProfileResource(profileId: String, decorator: DECORATOR): Resource<Profile>
    fun getPaginatedIds(type: ProfileTypeConstants): LiveData<Resource<PaginatedList<String>>>
    fun updateChatStatus(profileId: String, action: ChatStatus, reason: String)
    fun loadProfiles(type: ProfileTypeConstants)
    fun reset()
    /**
     * Reports through callbacks rather than LiveData, and onError receives no cause.
     */
    fun loadProfile(
        profileId: String,
        onSuccess: (Profile) -> Unit,
        onError: () -> Unit
    )

    fun getProfileBadges(profileIds: List<String>): LiveData<List<CarouselImage>>

    fun refreshList(type: ProfileTypeConstants)
    fun clearList(type: ProfileTypeConstants)
    fun loadFirstPage(type: ProfileTypeConstants)
    fun retryLoad(type: ProfileTypeConstants)
}
