/*
 * Drives a swipeable pager of profile IDs: it keeps a merged ID list, the current position and a
 * running count, and turns page changes into position, app bar, tracking and preload updates. init
 * must run first, since currentList, profileType and eventJourney are lateinit and nearly every
 * other method reads them. Paged IDs from logic are merged into currentList by applyPage, which
 * may jump to a target profile and then re-runs setCurrentPosition. Option clicks flow through
 * optionDataHolderLiveData into the option use case, and handleResource turns the results into
 * messages, navigation, alerts or next-page events on actionLiveData.
 */
package app.ui.profile

import javax.inject.Named
import javax.inject.Inject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import pagerstate.ProfileActionSuccess
import profilepager.AppbarVisibility
import profilepager.HeaderCollapseState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.actions.InboxTrackingUseCase
import app.actions.ProfileActionEvent
import app.chat.block.PaginationState
import app.chat.block.ProfileViewModelContract
import app.chat.dialog.EventJourney
import app.di.ProfilePagingStore
import app.di.core.GlobalBroadcast
import app.tracking3.TrackerManager
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.model.profile.menu.IProfileOption
import com.zalvara.android.model.profile.menu.ProfileMenu
import com.zalvara.android.model.relationship.ACTIONS
import com.zalvara.android.model.relationship.ActionResponse
import com.zalvara.android.model.relationship.MembershipTagEnum
import com.zalvara.android.repo.profile.data.PaginatedList
import com.zalvara.android.repo.profile.decorators.DECORATOR
import com.zalvara.android.tracking.TrackableEvent
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.utils.AppCoroutineDispatchers
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import profilepager.AlertEvent
import profilepager.DraftEmptyState
import profilepager.PositionEvent
import profilepager.SmsListState

class ProfilePagerViewModel @Inject constructor(
    private val logic: CacheSupport,
    private val checker: PaginationState,
    private val profileOptionsUseCase: IProfileOption.UseCase,
    private val userMembershipTag: MembershipTagEnum,
    private val profileActionMessages: InboxTrackingUseCase,
    private val profileRepo: ProfileViewModelContract,
    private val pageRepo: ProfilePagingStore,
    private val tracker: TrackerManager,
    @Named("premiumProfileAutoMove") private val autoMoveExperiment: ExperimentBucket,
    private val appCoroutineDispatchers: AppCoroutineDispatchers,
    private val globalBroadcast: GlobalBroadcast,
) : ViewModel(), ProfilePagerContract {

    private val TAG = "ProfilePagerViewModel"
    /**
     * Makes init run once; any later call returns without touching state.
     */
    private var initialized = false
    /**
     * Lets the first setCurrentPosition also decorate both neighbours, while later calls decorate
     * only the newly shown profile.
     */
    private var adjacentLoaded = false

    // Fields
    private lateinit var profileType: ProfileTypeConstants
    /**
     * Ensures the first page gets a viewed event even when its position equals the starting
     * currentPosition of 0.
     */
    private var positionTracked = false
    /**
     * Size of the merged list after the last applyPage, lowered by onItemRemoved; applyPage
     * compares against it to detect growth, and setCurrentPosition uses it for the right-hand
     * edge.
     */
    private var totalCount = 0
    private var currentPosition = 0
    private var hasTargetProfile = false
    private var targetProfileId: String? = null
    private lateinit var currentList: List<String>
    private lateinit var eventJourney: EventJourney
    private var decorator: DECORATOR = DECORATOR.PROFILE_PAGE

    /**
     * Throws if read before init or while currentPosition is outside currentList.
     */
    val currentProfileId get(): String = currentList[currentPosition]

    // Events
    val stringLiveData by lazy { MutableLiveData<String>() }
    private val eventLiveData by lazy { MutableLiveData<ProfileActionEvent>() }
    val optionDataHolderLiveData by lazy {
        MutableLiveData<IProfileOption.UseCase.ProfileOptionDataHolder>()
    }
    val profileOptionLiveData: LiveData<Resource<String>> by lazy {
        // switchMap drops the previous request's source, so only the most recently posted option
        // is observed.
        optionDataHolderLiveData.switchMap {
            profileOptionsUseCase.onProfileMenuOptionClick(it)
        }
    }
    private val profileIdsLiveData by lazy { logic.getProfileIdsForSpecifiedType() }
    private val currentListLiveData by lazy { MutableLiveData<List<String>>() }
    private val actionLiveData by lazy { MediatorLiveData<DraftEmptyState>() }
    private val navigationLiveData by lazy { MediatorLiveData<SmsItem?>() }
    private val positionLiveData by lazy { MutableLiveData<PositionState>() }
    private val currentIdLiveData by lazy { MutableLiveData<String>() }
    private val appbarStateLiveData by lazy { MutableLiveData<HeaderCollapseState>() }

    /** The app bar to show: each new page starts expanded, with go-back from the second page on. */
    private val appbarVisibilityData by lazy { MutableLiveData<AppbarVisibility>() }
    val appbarVisibilityLiveData: LiveData<AppbarVisibility> get() = appbarVisibilityData

    /**
     * A profile option that succeeded (block, report...), named by the option last requested;
     * null once handled (clearActionResult).
     */
    val actionResultLiveData: LiveData<ProfileActionSuccess?> get() = actionResultData
    private val actionResultData by lazy {
        MediatorLiveData<ProfileActionSuccess?>().apply {
            // Only a SUCCESS resource sets a value; loading or failed results leave the earlier
            // value in place.
            addSource(profileOptionLiveData) { resource ->
                val option = optionDataHolderLiveData.value?.option
                if (resource?.status == Status.SUCCESS && option != null) value = ProfileActionSuccess(option)
            }
        }
    }
    val menuLiveData: LiveData<List<ProfileMenu>> by lazy {
        currentIdLiveData.switchMap {
            profileOptionsUseCase.getProfileMenu(it)
        }
    }

    init {
        viewModelScope.launch {
            globalBroadcast.events().collect {
                // getOrNull skips the refresh before init or when the position is past the end of
                // the list.
                val id = if (::currentList.isInitialized) currentList.getOrNull(currentPosition) else null
                if (id != null) withContext(appCoroutineDispatchers.diskIO) { openProfile(id) }
            }
        }
    }

    /**
     * SUCCESS expects data to be a String or null, since it is cast before navigation; LOADING
     * passes the same data as the next page type.
     */
    private fun handleResource(resource: Resource<*>?) {
        resource?.run {
            when (status) {
                Status.SUCCESS -> {
                    sendResponseMessage(data)
                    navigationLiveData.postValue(DataState(data as String?))
                }
                Status.LOADING -> {
                    emitNextPageEvent(data as String?)
                }
                Status.ERROR, Status.UNSUCCESSFUL -> {
                    // An error with a null or blank message shows no alert.
                    if (errorModel?.message.isNullOrBlank().not())
                        actionLiveData.postValue(AlertEvent(errorModel!!.header, errorModel!!.message !!))
                }
                else -> {
                }
            }
        }
    }

    private fun trackViewed(profileId: String, position: Int) {
        // Before init this does nothing; journey properties are added last, so on a shared key
        // their value wins.
        if (::eventJourney.isInitialized) {
            val map = mapOf(
                "profile_id" to profileId,
                "position" to position,
                "event_type" to TrackableEvent.MARK_AS_VIEWED.name
            ) + eventJourney.trackingProperties()

            tracker.dispatch(map)
        }
    }

    private fun applyPage(list: PaginatedList<String>) {
        val mergedList = mergeList(list.data.orEmpty())
        // Example: totalCount 10 and a page adding 5 new IDs gives 15, so the position is
        // re-applied. A page of only duplicates keeps the size and skips it.
        val showUpdates = totalCount != mergedList.size
        this.currentList = mergedList
        currentListLiveData.postValue(mergedList)
        this.totalCount = currentList.size
        // The target is looked for only once: the flag is cleared even when the first applied page
        // does not contain it.
        if (hasTargetProfile) {
            hasTargetProfile = false
            val indexOfTarget = mergedList.indexOfFirst { it == targetProfileId }
            if (indexOfTarget >= 0) {
                actionLiveData.postValue(PositionEvent(indexOfTarget))
                currentPosition = indexOfTarget
            }
        }
        if (showUpdates) {
            setCurrentPosition(currentPosition, profileType)
        }
    }

    private fun mergeList(list: List<String>): List<String> {
        // union keeps the existing order, appends unseen IDs and drops duplicates, e.g. [a, b]
        // with [b, c] becomes [a, b, c].
        return currentList.union(list).toList()
    }

    private fun refreshProfiles() {
        logic.refresh()
    }

    private fun  isActionAllowed(actions: ACTIONS?): Boolean {
        // A connect by a free member in bucket A does not move to the next profile
        return if (autoMoveExperiment == ExperimentBucket.A && actions == ACTIONS.CONNECT && userMembershipTag == MembershipTagEnum.FREE) false else true
    }

    private fun sendResponseMessage(response: Any?) {
        val message = profileActionMessages.getMessage(response)
        stringLiveData.postValue(message)
        eventLiveData.postValue(ProfileActionEvent(message, response))
    }

    private fun trackCachedEvent(eventName: String, isCached: Boolean) {
        // Needs init to have run and a non-empty list, since currentProfileId and eventJourney are
        // read directly; the cache flag is sent as text.
        val map = mapOf(
            "profile_id" to currentProfileId,
            "event_type" to eventName
        ) + eventJourney.trackingProperties() + mapOf("cache" to "$isCached")
        tracker.dispatch(map)
    }

    fun setDecorator(decorator: DECORATOR) {
        this.decorator = decorator
    }

    private fun emitNextPageEvent(nextProfileType: String?) {
        // No next-page event on the last item, e.g. position 4 of 5 IDs.
        if (currentPosition < currentList.size - 1) {
            actionLiveData.postValue(SmsListState(nextProfileType))
        }
    }

    /**
     * Preloaded IDs are applied first so the pager has content at once. With skipRefresh no paged
     * source is attached, so the list stays as given.
     */
    private fun loadInitialPage(skipRefresh: Boolean) {
        if (currentList.isNotEmpty()) {
            applyPage(PaginatedList(currentList, currentList.size))
        }
        if (skipRefresh.not()) {
            // Refreshes only when the first page for this type has not been reached yet.
            if (pageRepo.hasReachedPage(profileType, 1).not()) {
                refreshProfiles()
            }
            actionLiveData.addSource(profileIdsLiveData) { resource ->
                handlePagedResource(resource)
            }
        }
        // The empty handler still makes actionLiveData observe the menu, which keeps the menu
        // switchMap active while actions are observed.
        actionLiveData.addSource(menuLiveData) {
            ignoreList(it)
        }
        actionLiveData.addSource(profileOptionLiveData) {
            handleResource(it)
        }
    }

    private fun handlePagedResource(resource: Resource<PaginatedList<String>>?) {
        resource?.run{
            // The checker sees every resource, including ones without data, before a page is
            // applied.
            checker.updateFromResource(this)
            data?.let { applyPage(it) }
        }
    }

    private fun ignoreList(list: List<*>?) {}

    override fun onItemRemoved(pos: Int?) {
        // The count drops by one whether or not the upload item was in the list. The new list is
        // not posted to currentListLiveData.
        totalCount--

        // Remove the photo upload item
        currentList.toMutableList().let {
            it.removeAll { it == "dr_photo_upload" }
            currentList = it
        }
        pos?.let { setCurrentPosition(it, profileType) }
    }

    override fun trackEvent(eventType: String) {
        trackCachedEvent(eventType, false)
    }

    /**
     * Only SUCCESS is handled, and its data is cast to ActionResponse. The navigation reset with
     * an empty string follows whether or not the move was allowed.
     */
    override fun onStateChanged(state: Resource<*>) {
        when (state.status) {
            Status.SUCCESS -> {
                sendResponseMessage(state.data)
                val actions = (state.data as ActionResponse).actions
                if (isActionAllowed(actions))
                    emitNextPageEvent(actions.toString())
                // Resets the navigation with an empty value
                navigationLiveData.postValue(DataState(""))
            }
            else -> {}
        }
    }

    override fun init(
        profileType: ProfileTypeConstants,
        targetProfileId: String?,
        profileIds: List<String>?,
        skipRefresh: Boolean,
        eventJourney: EventJourney
    ) {
        if (initialized) return
        initialized = true
        this.profileType = profileType
        this.eventJourney = eventJourney
        logic.init(profileType)
        if (targetProfileId != null) {
            hasTargetProfile = true
            this.targetProfileId = targetProfileId
        }
        // A null list becomes empty so currentList is set before loadInitialPage reads it.
        this.currentList = profileIds ?: emptyList()
        loadInitialPage(skipRefresh)
    }

    override fun onActionClick(
        actionType: String,
        actionPayload: Map<String, String>?,
        isProfileOptionEnabled: Boolean,
        source: String
    ) {
        // Only these six option types post a request; any other actionType is ignored.
        when (actionType) {
            "dont_show_again", "shortlist", "un_shortlist", "report", "unblock", "block" -> {
                optionDataHolderLiveData.postValue(
                    IProfileOption.UseCase.ProfileOptionDataHolder(
                        currentProfileId,
                        actionType,
                        actionPayload,
                        eventJourney
                    )
                )
            }
        }
    }

    override fun setCurrentPosition(position: Int, profileType: ProfileTypeConstants) {
        // Example: the first call at position 3 of 10 tracks and decorates 3, 2 and 4. A later
        // move to 4 tracks and decorates only 4, and calling again with 4 tracks and decorates
        // nothing.
        if (!positionTracked || currentPosition != position) {
            // position must be a valid index of currentList, or this throws.
            trackViewed(currentList[position], position)
            positionTracked = true
        }
        if (!adjacentLoaded) {
            openProfile(currentList[position])
            if (position > 0)
                openProfile(currentList[position - 1])
            if (position < currentList.size - 1)
                openProfile(currentList[position + 1])
            adjacentLoaded = true
        } else if (currentPosition != position) {
            openProfile(currentList[position])
        }
        currentPosition = position
        currentIdLiveData.postValue(currentProfileId)
        // Set Right/Left UIState
        val isLeft = if (currentPosition > 0) true else false
        // Uses totalCount rather than currentList.size, so it depends on the count staying in step
        // with the list.
        val isRight = if (currentPosition < totalCount - 1) true else false
        positionLiveData.postValue(PositionState(isLeft, isRight))
        // A new page shows its header and app bar expanded.
        appbarStateLiveData.postValue(HeaderCollapseState(collapse = false, animate = true))
        appbarVisibilityData.postValue(AppbarVisibility(expanded = true, showGoBack = isLeft))
        // Calculate whether to load more profiles
        checker.setVisibleCount(position)
        if (checker.shouldLoadMore()) {
            checker.markLoading()
            loadMore()
        }
    }

    override fun observeNavigation(): LiveData<SmsItem?> {
        return navigationLiveData
    }

    override fun observeActions(): LiveData<DraftEmptyState> {
        return actionLiveData
    }

    override fun clearNavigation() {
        // A null value tells the observer there is nothing to navigate to.
        navigationLiveData.postValue(null)
    }

    /** Marks the last action result as handled. */
    fun clearActionResult() {
        // Sets the value directly instead of posting it, so this must be called on the main
        // thread.
        actionResultData.value = null
    }

    override fun getAppbarState(): LiveData<HeaderCollapseState> = appbarStateLiveData

    override fun observePosition(): LiveData<PositionState> {
        return positionLiveData
    }

    override fun observeProfileIds(): LiveData<List<String>> {
        return currentListLiveData
    }

    fun openProfile(profileId: String) {
        // Uses the decorator current at call time, so setDecorator affects only later calls.
        profileRepo.applyDecorator(profileId, decorator)
    }

    override fun observeEvents(): LiveData<ProfileActionEvent> {
        return eventLiveData
    }

    fun loadMore() {
        logic.loadMoreProfilesOfType()
    }

    override fun onSimpleAction(actionType: String) {
        // Sends no payload, so it works only for the six option types accepted by onActionClick.
        onActionClick(actionType, null, false, "")
    }
}
