/*
 * Drives a paged list of profile ids in two phases. First it loads the unviewed profile type from
 * MoreMatchesProvider and posts list items, with a trailing placeholder while more load, plus
 * loading, error and empty states into uiState. When that list comes back successful with no ids
 * and a total of zero, it switches to the viewed type. Those ids go through idsLiveData and a
 * switchMap to badge images, and surface as a SeeViewedAgainBanner. initProfileTypes must run
 * first, since it sets the lateinit type and starts all observation. onPageChanged feeds the
 * shared PaginationState, which decides when the provider is asked for more.
 */
package app.inject.itsamatch

import javax.inject.Inject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.block.MoreMatchesProvider
import app.chat.block.PaginationState
import app.chat.dialog.EventJourney
import app.matches.profilecard.PlaceholderItem
import carousel.CarouselImage
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.repo.profile.data.PaginatedList
import com.zalvara.android.tracking.metadata.SCREEN
import com.zalvara.android.tracking.metadata.TAB
import com.zalvara.android.ui.matches.revamp.ProfileListTabInfo
import com.zalvara.android.ui.matches.revamp.data.ProfileId
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.utils.tracking.snow_plow.TrueViewTracking
import journeycompat.EventCompat
import kotlinx.coroutines.launch
import items.ListItem
import profilelist.ProfileListState
import tabstatus.ProfileListTabStatusUseCase

class MoreMatchViewModel @Inject constructor(
    private val profileDetailRepo: MoreMatchesProvider,
    private val pagerShouldLoadChecker: PaginationState,
    private val profileListTabStatusUseCase: ProfileListTabStatusUseCase,
    private val rvGatingCarouselBannerHelper: RvGatedIconsFilter,
    private val eventCompat: EventCompat
) : ViewModel() {

    /**
     * Set only by initProfileTypes; requestUnViewedProfileType, trackEvent, onPageChanged and the
     * loaders throw UninitializedPropertyAccessException if called before it.
     */
    private lateinit var unViewedProfileType: ProfileTypeConstants
    /**
     * Null means there is no fallback list, so fetchViewedProfiles goes straight to the empty
     * state, and onProfileClicked and requestViewedProfileType post nothing.
     */
    private var viewedProfileType: ProfileTypeConstants? = null

    var currentTab: TAB? = null
        private set
    private var unViewedSource: LiveData<ProfileListState>? = null
    private var viewedSource: LiveData<ProfileListState>? = null
    var unViewedResult: LiveData<Resource<PaginatedList<String>>>? = null
        private set
    var viewedResult: LiveData<Resource<PaginatedList<String>>>? = null
    /**
     * Written only by a successful viewed-list resource; its value is carried into the banner
     * state.
     */
    private var totalItemsAvailable: Int = 0

    @Inject
    lateinit var trueViewTracking: TrueViewTracking
    val logTag = "MMVM"

    private val profileIdsLiveData by lazy { MutableLiveData<List<ListItem>>() }
    private val idsLiveData by lazy { MutableLiveData<List<String>>() }
    private val selectedProfileLiveData by lazy { MutableLiveData<ProfileListState>() }

    /**
     * Lazy, so it is built only when observeUnViewedProfiles adds it to uiState; each new id list
     * replaces the previous badge source.
     */
    private val matchesLiveData by lazy {
        Transformations.switchMap(idsLiveData) {
            buildMatchesLiveData(it)
        }
    }

    private val uiState = MediatorLiveData<MatchesUiState>()

    /**
     * Both observers write to the same selectedProfileLiveData and skip nulls, so whichever list
     * is active decides the selected state.
     */
    private val viewedObserver: Observer<ProfileListState> = Observer {
        if (it != null) selectedProfileLiveData.postValue(it)
    }

    private val unViewedObserver: Observer<ProfileListState> = Observer {
        if (it != null) selectedProfileLiveData.postValue(it)
    }

    /**
     * A fresh mediator per id list, so the switchMap above drops the previous list's badge lookup.
     */
    private fun buildMatchesLiveData(urlList: List<String>): LiveData<List<CarouselImage>> {
        return MediatorLiveData<List<CarouselImage>>().apply {
            val l = profileDetailRepo.getProfileBadges(urlList)

            // Only the first non-null result is needed, then the source is detached
            addSource(l) {
                if (it == null) {
                    return@addSource
                }

                removeSource(l)

                this.postValue(it)
            }
        }
    }

    private fun fetchViewedProfiles() {
        // Reached only from a successful, fully empty unviewed list. The unviewed observer is
        // detached first, so selectedProfileLiveData then follows only the viewed type.
        viewedProfileType?. let { vpType ->
            unViewedSource?.removeObserver(unViewedObserver)

            viewedSource =
                profileListTabStatusUseCase.observe(vpType, 3)

            viewedSource?.observeForever(viewedObserver)

            viewedResult = profileDetailRepo.getPaginatedIds(vpType)

            viewedResult?.let { vr ->
                unViewedResult?.let {
                    uiState.removeSource(it)
                }

                uiState.addSource(vr) {
                    if (it != null) {
                        pagerShouldLoadChecker.updateFromResource(it)
                        processViewedList(it)
                    }
                }

                // Skips showEmptyState; the empty state is reached only when there is no viewed
                // type or the provider returns no viewed result.
                return
            }
        }

        showEmptyState()
    }

    private fun processViewedList(it: Resource<PaginatedList<String>>) {
        val obtainedList = it.data?.data?.map {
            ProfileId(it)
        } ?: listOf()

        when (it.status) {
            Status.SUCCESS -> {
                // Both conditions must hold. An empty page with a total of 5 still updates
                // totalItemsAvailable and posts the empty id list.
                if (obtainedList.isEmpty() && it.data?.totalItemsAvailable == 0) {
                    showEmptyState()

                    return
                }

                totalItemsAvailable = it.data?.totalItemsAvailable ?: 0

                // Posting ids triggers matchesLiveData, which loads badges and produces the
                // SeeViewedAgainBanner state.
                idsLiveData.postValue(it.data?.data)
            }

            Status.ERROR -> {
                // With partial data, the items stay on screen and an error is shown over them;
                // with none, the empty state is shown.
                if (obtainedList.isNotEmpty()) {
                    profileIdsLiveData.postValue(obtainedList)
                    uiState.postValue(ServerError(it.errorModel?.header, it.errorModel?.message))
                    return
                }

                showEmptyState()
            }

            // Unlike the unviewed list, no placeholder item is appended here.
            Status.LOADING -> {
                setLoading(true)
            }

            Status.UNSUCCESSFUL -> {
                if (obtainedList.isNotEmpty()) {
                    profileIdsLiveData.postValue(obtainedList)
                    uiState.postValue(ServerError(it.errorModel?.header, it.errorModel?.message))
                    return
                }

                showEmptyState()
            }
        }
    }

    private fun processUnViewedList(it: Resource<PaginatedList<String>>) {
        var mappedList: List<ListItem> = it.data?.data?.map {
            ProfileId(it)
        } ?: listOf()

        when (it.status) {
            Status.SUCCESS -> {
                // A successful but fully empty unviewed list hands over to the viewed list instead
                // of showing the empty state.
                if (mappedList.isEmpty() && it.data?.totalItemsAvailable == 0) {
                    fetchViewedProfiles()

                    return
                }

                // Filtering runs only once pagination reports everything loaded. It runs in
                // viewModelScope, so the filtered list may be posted after the setLoading(false)
                // below.
                if (pagerShouldLoadChecker.isCompletelyLoaded()) {
                    viewModelScope.launch { profileIdsLiveData.postValue(rvGatingCarouselBannerHelper.filterIcons(mappedList, unViewedProfileType)) }
                } else {
                    profileIdsLiveData.postValue(mappedList)
                }

                setLoading(false)
            }

            Status.ERROR -> {
                if (mappedList.isNotEmpty()) {
                    profileIdsLiveData.postValue(mappedList)
                    uiState.postValue(ServerError(it.errorModel?.header, it.errorModel?.message))
                    return
                }

                showEmptyState()
            }

            Status.LOADING -> {
                // If the list is empty, the full loading state is shown and an empty list is still
                // posted. With 10 ids, 11 items are posted, ending with PlaceholderItem.
                if (mappedList.isNotEmpty()) {
                    // Trailing placeholder while the next page loads
                    mappedList = mappedList.toMutableList().apply {
                        add(PlaceholderItem)
                    }
                } else {
                    setLoading(true)
                }

                profileIdsLiveData.postValue(mappedList)
            }

            Status.UNSUCCESSFUL -> {
                if (mappedList.isNotEmpty()) {
                    profileIdsLiveData.postValue(mappedList)
                    uiState.postValue(ServerError(it.errorModel?.header, it.errorModel?.message))
                    return
                }

                showEmptyState()
            }
        }
    }

    private fun showEmptyState() {
        uiState.postValue(EmptyProfileAction)
    }

    private fun setLoading(it: Boolean) {
        uiState.postValue(LoadingState2(it))
    }

    private fun createUnViewedSource(): LiveData<ProfileListState>? {
        return profileListTabStatusUseCase.observe(unViewedProfileType, isUnViewed = true)
    }

    private fun observeUnViewedProfiles() {
        unViewedSource = createUnViewedSource()

        unViewedSource?.observeForever(unViewedObserver)

        unViewedResult = profileDetailRepo.getPaginatedIds(unViewedProfileType)

        unViewedResult?.let {
            uiState.addSource(it) {
                if (it != null) {
                    // Pagination state is updated before processing, so isCompletelyLoaded
                    // reflects this resource.
                    pagerShouldLoadChecker.updateFromResource(it)
                    processUnViewedList(it)
                }
            }
        }

        // Added up front, but it emits only after the viewed phase posts ids into idsLiveData.
        uiState.addSource(matchesLiveData) {
            if (it != null) {
                uiState.postValue(SeeViewedAgainBanner(it, "Looks like you have viewed all the matches here, but some of them are definitely worth a second look!", totalItemsAvailable))
            }
        }
    }

    /**
     * Must be the first call. It also starts observation, which registers observeForever observers
     * and uiState sources.
     */
    fun initProfileTypes(unViewedType: ProfileTypeConstants, viewedType: ProfileTypeConstants?) {
        unViewedProfileType = unViewedType
        viewedProfileType = viewedType

        observeUnViewedProfiles()
    }

    fun requestUnViewedProfileType() {
        uiState.postValue(OpenEltaLix(unViewedProfileType))
    }

    fun requestViewedProfileType() {
        viewedProfileType?.let {
            uiState.postValue(OpenEltaLix(it))
        }
    }



    fun onProfileClicked(profileId: String) {
        viewedProfileType?.let { vpType ->
                val journey = eventCompat.enrich(EventJourney(), object : ProfileListTabInfo {
                    override val profileType: ProfileTypeConstants
                        get() = vpType

                    override val tabID: TAB?
                        get() = currentTab

                    override val screenID: SCREEN
                        get() = SCREEN.MORE_MATCHES
                })

            // Carries the viewed type; when there is no viewed type, a click posts nothing.
            uiState.postValue(OpenProfile(profileId, vpType, journey))
        }
    }

    fun setTab(tab: TAB) {
        currentTab = tab
    }

    fun profileIdsObservable(): MutableLiveData<List<ListItem>> {
        return profileIdsLiveData
    }

    fun uiStateObservable(): MediatorLiveData<MatchesUiState> {
        return uiState
    }

    fun selectedProfileObservable(): MutableLiveData<ProfileListState> {
        return selectedProfileLiveData
    }

    fun trackEvent(keyEvent: String, id: String) {
        // Tracking always reports the unviewed type, whichever list is showing.
        val journey = eventCompat.enrich(EventJourney(), object : ProfileListTabInfo {
            override val profileType: ProfileTypeConstants
                get() = unViewedProfileType

            override val tabID: TAB?
                get() = currentTab

            override val screenID: SCREEN
                get() = SCREEN.MORE_MATCHES
        })

        trueViewTracking.track(journey, keyEvent, id)
    }

    fun onPageChanged(currentPage: Int) {
        // The page index is passed as the visible count that shouldLoadMore checks.
        pagerShouldLoadChecker.setVisibleCount(currentPage)

        if (pagerShouldLoadChecker.shouldLoadMore()) {
            // More pages are requested only for the unviewed type, with an empty filter map.
            profileDetailRepo.updateFilters(unViewedProfileType, mapOf())
        }
    }

    fun clearUiState() {
        // Observers of uiStateObservable receive null after this call and must handle it.
        uiState.postValue(null)
    }

    override fun onCleared() {
        // Observers added with observeForever are not lifecycle-bound, so they are removed here;
        // uiState's own sources are observed only while uiState is active.
        unViewedSource?.removeObserver(unViewedObserver)
        viewedSource?.removeObserver(viewedObserver)
        super.onCleared()
    }
}
