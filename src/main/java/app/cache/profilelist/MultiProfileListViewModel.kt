/*
 * Merges the accepted and my-matches profile id lists into one MultiProfileListState. Posting the
 * type list to profileTypesLiveData makes switchMap start a loadListings subscription, whose map
 * of per-type resources arrives in onStatesChanged. That map is kept in profileResources and
 * published from a background coroutine, which also posts error and loading events judged from the
 * map's first value only.
 */
package app.cache.profilelist

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope

import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.repo.profile.data.PaginatedList
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.utils.AppCoroutineDispatchers

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import eltalix.ProfileListRequest
import eltalix.ProfileListSource
import javax.inject.Inject
import profilelist.MultiProfileListState

import viewmodel.BaseViewModel

class MultiProfileListViewModel @Inject constructor(
    private val appCoroutineDispatchers: AppCoroutineDispatchers,
    private val multiProfileListIDSubscription: ProfileListSource
) : BaseViewModel<MultiProfileListState, ViewEvent>() {

    private val profileTypes = listOf(
        ProfileTypeConstants.buddylist_accepted,
        ProfileTypeConstants.buddylist_my_matches
    )

    private val profileTypesLiveData by lazy { MediatorLiveData<List<ProfileTypeConstants>>() }

    /**
     * switchMap drops the previous loadListings source each time the type list is posted, so
     * refreshProfileTypes restarts the listing instead of adding a second one.
     */
    private val profileStates by lazy {
        Transformations.switchMap(profileTypesLiveData) { types ->
            multiProfileListIDSubscription.loadListings(ProfileListRequest(types))
        }
    }

    init {
        state.addSource(profileStates, ::onStatesChanged)
        refreshProfileTypes()
    }

    private var profileResources: Map<ProfileTypeConstants, Resource<PaginatedList<String>>>? = null

    private var job: Job? = null
    private fun onStatesChanged(resources: Map<ProfileTypeConstants, Resource<PaginatedList<String>>>) {
        profileResources = resources
        //update ui state
        publishUiState()
    }

    private fun publishUiState() {
        // Cancelling the previous job means only the latest resource map is published when updates
        // arrive quickly.
        job?.cancel()
        job = viewModelScope.launch(appCoroutineDispatchers.diskIO) {
            profileResources?.let { resources ->
                resources.values.firstOrNull()
                    ?.takeIf { res -> res.status == Status.ERROR }
                    ?.also { resource ->
                        messages.postValue(Message(resource.message))
                    }

                // Only the first value's status decides this event, so loading in any other list
                // posts nothing.
                if (resources.values.firstOrNull()?.status == Status.LOADING) {
                    messages.postValue(EmptyMessageEvent)
                }
                // Each type maps to a ListState: null data yields an empty id list, and only
                // LOADING marks it loading, so ERROR shows as not loading.
                state.postValue(
                    MultiProfileListState(
                        resources.mapValues { entry ->
                            ListState(
                                profiles = entry.value.data?.data ?: emptyList(),
                                loading = entry.value.status == Status.LOADING
                            )
                        }
                    )
                )
            }
        }
    }

    fun loadMore() {
        multiProfileListIDSubscription.loadMore()
    }

    fun refreshProfileTypes() {
        profileTypesLiveData.postValue(profileTypes)
    }
}
