/*
 * Drives the recent-matches carousel from the paginated my-matches profile stream. At construction
 * it triggers a repository refresh, then passes every emitted resource to onProfilesLoaded, which
 * records pagination, keeps the raw profiles and publishes a UIState of mapped items. openProfile
 * looks one of those kept profiles up by memberlogin to build chat navigation, so it only acts
 * after a load has arrived. loadMore pages through the same stream.
 */
package app.cache.carousel

import javax.inject.Inject
import androidx.lifecycle.viewModelScope

import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.repo.profile.data.PaginatedList
import com.zalvara.android.ui.profile.detail.data.Profile
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.utils.AppCoroutineDispatchers

import kotlinx.coroutines.launch

import me.ChatNavigationData
import me.LegacyChatNavigator

import app.chat.block.PaginationState
import app.chat.block.ProfileViewModelContract

import viewmodel.BaseViewModel

class RecentMyMatchesCarouselViewModel @Inject constructor(
    private val profileDetailRepo: ProfileViewModelContract,
    private val appCoroutineDispatchers: AppCoroutineDispatchers,
    private val paginationChecker: PaginationState,
    private val openLegacyPrivateChatNavigationData: LegacyChatNavigator
) : BaseViewModel<UIState, CarouselEvent>() {


    private val profileType = ProfileTypeConstants.buddylist_my_matches

    var profiles: List<Profile>? = null

    init {
        paginationChecker.setThreshold(1)
        loadProfiles()
        state.addSource(
            profileDetailRepo.getProfilesPaginated(profileType),
            ::onProfilesLoaded
        )
    }


    private fun onProfilesLoaded(resource: Resource<PaginatedList<Profile>>) {
        paginationChecker.updateFromResource(resource)
        profiles = resource.data?.data
        // Null data yields an empty item list, so UIState never holds null.
        val profileItems = resource.data?.data?.map { it.toCarouselItem() } ?: emptyList()
        when (resource.status) {
            Status.SUCCESS -> state.postValue(UIState(profiles = profileItems, loading = false))
            Status.LOADING -> state.postValue(UIState(profiles = profileItems, loading = true))
            // Both failure kinds still publish any data the resource carries and also post a
            // Message with its text, which may be null.
            Status.ERROR ,
            Status.UNSUCCESSFUL -> {
                state.postValue(UIState(profiles = profileItems, loading = false))
                messages.postValue(Message(resource.message))
            }
            else -> Unit
        }
    }

    fun openProfile(profileId: String) {
        viewModelScope.launch(appCoroutineDispatchers.diskIO) {
            // Searches only the last loaded profiles, so an unknown id, or a call before any load,
            // ends without posting anything.
            val profile = profiles?.firstOrNull { it.account.memberlogin == profileId }
            if (profile != null) {
                val routes = openLegacyPrivateChatNavigationData.navigate(
                    ChatNavigationData(
                        profileItem = profile.toChatItem(),
                        origin = "RecentChatsFragment"
                    )
                ).params
                // The navigator's params reach the view as a CacheProto event on messages.
                messages.postValue(CacheProto(routes))
            }
        }
    }

    fun loadProfiles() {
        profileDetailRepo.refresh(profileType, null, emptyMap())
    }

    fun loadMore() {
        // Asks the repository for another page only while the pagination checker reports more
        // items.
        if (paginationChecker.hasMoreItems()) {
            profileDetailRepo.updateFilters(profileType, emptyMap())
        }
    }
}
