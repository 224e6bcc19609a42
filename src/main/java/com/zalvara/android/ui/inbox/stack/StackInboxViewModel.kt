/*
 * Drives a swipeable stack of received profiles and publishes everything the screen shows as
 * StackInboxViewState values on one shared flow. A queue of listing types decides what is shown:
 * the head is queried from the repository, and each paged Resource is turned into loading,
 * profile, header, count and empty states. The view reports the visible card through
 * setCurrentPosition, which updates the header count and then loads another page or, once the last
 * card is reached, moves to the next listing or posts an empty state. Refine actions replace the
 * queue with a single listing, and cancelling restores the defaults and reruns start. Accept and
 * decline calls go to the repositories and republish the count after each result.
 */
package com.zalvara.android.ui.inbox.stack

import javax.inject.Named
import javax.inject.Inject
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.chat.block.PaginationState
import app.inbox.switcher.StackRedirectionHolder
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.repo.counts.CountRepo
import com.zalvara.android.repo.profile.data.PaginatedList
import com.zalvara.android.ui.inbox.received.revamp.sorting.Sort
import com.zalvara.android.ui.inbox.received.switcher.StackRedirectionState
import com.zalvara.android.ui.inbox.stack.accepts.IAcceptedProfiles
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import itsamatch.ItsAMatchUseCase
import java.util.ArrayDeque
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import usecase.FilterInInboxUseCase
import inboxfilters.InboxResultsMapper

class StackInboxViewModel @Inject constructor(
    @Named("stackAccepts") val experimentBucket: ExperimentBucket,
    private val acceptProfileUseCase: IAcceptedProfiles.UseCase,
    private val pagerShouldLoadChecker: PaginationState,
    private val stackRepo: IStackInbox.Repo,
    private val emptyCaseNavigationUsecase: InboxEmptyNavigationUseCase,
    val countRepo: CountRepo,
    private val itsAMatchUseCase: ItsAMatchUseCase,
    private val preference : IPreferenceHelper,
    private val inboxFiltersCase: FilterInInboxUseCase,
    private val inboxSortingCase: InboxResultsMapper,
    private val stackRedirectionStateProvider: StackRedirectionHolder
) : ViewModel(), IStackInbox.Actions {

    /**
     * Set only through allowFilterOutProfiles; while false, neither start nor switchSource ever
     * moves the stack onto the filtered-out listing, so an exhausted inbox ends in the empty
     * state.
     */
    private var allowFilteredOutProfiles = false
    private val TAG = StackInboxViewModel::class.simpleName
    private var externalEvent: IStackInbox.IStackEventListener? = null
    /**
     * Index of the visible card as reported by the view; headerCount subtracts it from the pager
     * total, and it is reset to 0 whenever the stack starts over on a new source.
     */
    var currentStackPosition = 0
    /**
     * Collection job for the current listing; onQuery cancels it before launching a new one, so
     * only one listing feeds state at a time.
     */
    private var mJob: Job? = null

    internal var isRefineEnabled: Boolean = false
    /**
     * Choices offered by the plain filter picker; filtered and expiring are left out here even
     * though RefineType and the mappings below support them.
     */
    private val defaultRefineTypes: List<RefineType> by lazy {
        mutableListOf(
            RefineType.all,
            RefineType.premium,
            RefineType.preferred,
            RefineType.online,
            RefineType.with_photo,
            RefineType.phone_verfied
        )
    }
    /**
     * Head of the queue is the listing being shown: peek reads it and pop advances. By default it
     * holds received_inbox then received_filtered_out, and after pointSourcesToFilteredOut only
     * received_filtered_out remains.
     */
    internal val listingsPendingToBeLoaded =
        ArrayDeque<ProfileTypeConstants>().also {
            applyDefaultListings(it)
        }
    internal var mStackDemoChecked = false
    internal var mStackFilterTooltipCheck = false
    /**
     * Null until getSort first runs, after which the default is cached; RefineAndSort overwrites
     * it with the user's choice.
     */
    internal var mSort : Sort? = null

    init {
        // Passes 5 as the threshold that the checker applies when shouldLoadMore is asked whether
        // another page is needed.
        pagerShouldLoadChecker.setThreshold(5)
    }

    /**
     * With no replay, any state emitted before the view subscribes is lost, and emit suspends
     * until current subscribers have taken the value.
     */
    private val _state: MutableSharedFlow<StackInboxViewState> =
        MutableSharedFlow()                          //passing zero cause we are not buffering any messages.

    /**
     * Falls back to received_inbox when the queue is empty, for example after switchSource popped
     * the only refine listing.
     */
    internal fun getCurrentListingType(): ProfileTypeConstants {
        return listingsPendingToBeLoaded.peek() ?: ProfileTypeConstants.received_inbox
    }


    /**
     * Order matters: the inbox must come first and the filtered-out listing second, since
     * switchSource needs both still queued and pointSourcesToFilteredOut drops the head.
     */
    internal fun applyDefaultListings(it: ArrayDeque<ProfileTypeConstants>) {
        it.add(ProfileTypeConstants.received_inbox)
        it.add(ProfileTypeConstants.received_filtered_out)
    }


    /**
     * The page is requested for whatever listing is at the head of the queue, so paging follows
     * refine and filtered-out switches without extra bookkeeping.
     */
    internal fun loadMore() {
        pagerShouldLoadChecker.markLoading()
        stackRepo.loadMore(getCurrentListingType())
    }

    /**
     * Inverse of toRefineOption, used when a refine choice replaces the queue with a single
     * listing.
     */
    private fun getProfileTypeByRefine(type: RefineType) =
        when (type) {
            RefineType.all -> ProfileTypeConstants.received_inbox
            RefineType.premium -> ProfileTypeConstants.received_premium
            RefineType.filtered -> ProfileTypeConstants.received_filtered_out
            RefineType.preferred -> ProfileTypeConstants.received_matching
            RefineType.expiring -> ProfileTypeConstants.received_expiring
            RefineType.online -> ProfileTypeConstants.received_online
            RefineType.phone_verfied -> ProfileTypeConstants.received_phone_verified
            RefineType.with_photo -> ProfileTypeConstants.received_with_photo
        }

    /**
     * Drops the inbox so the filtered-out listing becomes current, then restarts collection on it;
     * callers must ensure the filtered-out entry sits behind the head.
     */
    internal fun pointSourcesToFilteredOut() {
        listingsPendingToBeLoaded.pop()
        pagerShouldLoadChecker.markLoading()
        onQuery()
    }

    /**
     * True only in the default flow after the stack has moved to filtered-out profiles; choosing
     * the filtered refine sets isRefineEnabled, so it does not count here.
     */
    internal fun hasFilteredOutRequestOnly(): Boolean =
        !isRefineEnabled && ProfileTypeConstants.received_filtered_out == getCurrentListingType()

    /**
     * Used as the cached sort and by postCountChanged to tell whether the current sort counts as a
     * user change.
     */
    private fun getDefaultSort() : Sort {
        if (inboxSortingCase.isSortingEnabled() && !hasFilteredOutRequestOnly()) {
            return Sort.newest
        }
        return Sort.newest
    }

    /**
     * Cancelling first keeps late pages from the previous listing from reaching the view after a
     * switch.
     */
    private fun onQuery(){
        mJob?.cancel()
        mJob = getJob()
    }

    fun getData(profileTypeConstants: ProfileTypeConstants) = stackRepo.getProfilesPaginated(profileTypeConstants, true, getSort()).asFlow()

    override fun setExternalEventListener(eventListener: IStackInbox.IStackEventListener) {
        externalEvent = eventListener
    }

    val enabledStateForFilterButton: Boolean
        get() = true

    /**
     * Remaining cards: with 20 items known to the pager and the view at position 7, the header
     * shows 13.
     */
    override val headerCount: Int
        get() = pagerShouldLoadChecker.getTotalItems() - currentStackPosition

    /** The accepted members for the panel under the stack (paged). */
    fun getAcceptedProfiles() = acceptProfileUseCase.getAcceptedProfiles()

    override fun isCurrentUserPremium(): Boolean {
        return stackRepo.isCurrentUserPremium()
    }

    /**
     * Emits the empty list, header visibility, hidden shimmer and a zero count, then stops
     * collection so later pages cannot overwrite the empty screen.
     */
    override fun onAutoRedirectForEmptyStateComplete() {
        viewModelScope.launch {
            send(
                _state,
                StackInboxViewState.EmptyProfileList(emptyCaseNavigationUsecase.getNavigationStatus())
            )
            if (inboxFiltersCase.isFilterEnabled()) {
                send(_state, StackInboxViewState.ShowHeader)
            } else {
                send(_state, StackInboxViewState.HideHeader)
            }
            send(_state, StackInboxViewState.HideShimmer)
            send(_state, StackInboxViewState.CountChangeState(0, RefineType.all, false, false))
            mJob?.cancel()
        }
    }

    private fun resetCurrentStackPosition() {
        currentStackPosition = 0
    }

    /**
     * A fully loaded pager means the only way forward is another source; otherwise the checker
     * decides whether a further page is needed.
     */
    private suspend fun checkForUpdate() {
        if (pagerShouldLoadChecker.isCompletelyLoaded()) {
            switchSource()
        } else if (pagerShouldLoadChecker.shouldLoadMore()) {
            loadMore()
        }
    }

    /**
     * Acts only when the position equals the pager total, i.e. every card has been swiped. A
     * refine listing is popped and reported exhausted; the default flow moves to filtered-out when
     * allowed, both listings are still queued and the repository reports at least one; anything
     * else ends in the empty state.
     */
    internal suspend fun switchSource() {
        if (currentStackPosition == pagerShouldLoadChecker.getTotalItems()) {
            if (isRefineEnabled) {
                val refineType = toRefineOption(listingsPendingToBeLoaded.pop())
                send(_state, StackInboxViewState.ExhaustedRefineCase(refineType))
            } else if (allowFilteredOutProfiles && listingsPendingToBeLoaded.size >= 2 && stackRepo.getFilteredOutCount().count >= 1) {
                switchToFilterOutListing()
            } else {
                postEmptyState()
            }
        }
    }

    /**
     * Count 0 is sent with the refine type of the queue head, and the empty-state navigation goes
     * last so the view already has header and count.
     */
    private suspend fun postEmptyState() {
        if (inboxFiltersCase.isFilterEnabled()) {
            send(_state, StackInboxViewState.ShowHeader)
        } else {
            send(_state, StackInboxViewState.HideHeader)
        }
        postCountChanged()
        send(_state, StackInboxViewState.HideShimmer)
        listingsPendingToBeLoaded.peek()?.let {
            send(_state, StackInboxViewState.CountChangeState(0, toRefineOption(it), false, false))
        }
        sendEmptyProfileState()
    }

    /**
     * The third value marks the filter button as active: true when a refine is on or the chosen
     * sort differs from the default.
     */
    internal suspend fun postCountChanged() {
        send(
            _state,
            StackInboxViewState.CountChangeState(
                headerCount,
                getRefineType(),
                isRefineEnabled || getSort() != getDefaultSort(),
                enabledStateForFilterButton
            )
        )
    }

    /**
     * Shows a checking state, pauses two seconds, then switches sources; the count sent is the
     * cached filtered-out count, falling back to headerCount, and nothing is sent when getCounts
     * returns null.
     */
    private suspend fun switchToFilterOutListing() {
        send(_state, StackInboxViewState.CheckingFilteredOut)
        resetCurrentStackPosition()
        delay(2000)
        pointSourcesToFilteredOut()
        val cachedCounts = countRepo.getCounts(listOf(listingsPendingToBeLoaded.peek()))
        cachedCounts?.let {
            val cnt = cachedCounts[listingsPendingToBeLoaded.peek()]?.count ?: headerCount
            send(
                _state,
                StackInboxViewState.CountChangeState(
                    cnt,
                    getRefineType(),
                    isRefineEnabled,
                    enabledStateForFilterButton
                )
            )
        }
    }

    /**
     * Anything not listed, including received_inbox, maps to all.
     */
    private fun toRefineOption(profileType: ProfileTypeConstants): RefineType {
        return when (profileType) {
            ProfileTypeConstants.received_premium -> RefineType.premium
            ProfileTypeConstants.received_matching -> RefineType.preferred
            ProfileTypeConstants.received_expiring -> RefineType.expiring
            ProfileTypeConstants.received_filtered_out -> RefineType.filtered
            ProfileTypeConstants.received_with_photo -> RefineType.with_photo
            ProfileTypeConstants.received_online -> RefineType.online
            ProfileTypeConstants.received_phone_verified -> RefineType.phone_verfied
            else -> RefineType.all
        }
    }

    /**
     * Success with null data only logs; a total of 0 goes to onEmptyList; otherwise profiles are
     * loaded and, a second later, header, count and shimmer follow. Errors become the empty case
     * when filters or sorting are enabled, and an ErrorState with the message otherwise.
     */
    internal suspend fun onDataUpdate(
        state: MutableSharedFlow<StackInboxViewState>,
        it: Resource<PaginatedList<String>>,
        profileType: ProfileTypeConstants
    ) {

        when (it.status) {
            Status.LOADING -> {
                send(state, StackInboxViewState.LoadingState)
            }
            Status.SUCCESS -> {
                if (it.data == null) {
                    Log.d("FLOW", "Data Null")
                } else if (it.data.totalItemsAvailable == 0) {
                    onEmptyList(state, profileType)
                } else {

                    // Re-arming redirection on real results lets sendEmptyProfileState send the
                    // immediate empty-state event again the next time the stack runs out.
                    if (stackRedirectionStateProvider.redirectionState != StackRedirectionState.allow) {
                        stackRedirectionStateProvider.redirectionState = StackRedirectionState.allow
                    }
                    send(
                        state,
                        StackInboxViewState.LoadProfileState(
                            it.data.data,
                            it.data.totalItemsAvailable,
                            "",
                            profileType
                        )
                    )
                    kotlinx.coroutines.delay(1000L)

                    send(state, StackInboxViewState.ShowHeader)
                    postCountChanged()
                    send(state, StackInboxViewState.HideShimmer)
                    // Both branches set mStackDemoChecked, so the demo is shown at most once per
                    // view model; later loads go straight to the tooltip check.
                    if (!preference.shouldShowInboxAnimation() || mStackDemoChecked) {
                        mStackDemoChecked = true
                        attemptToShowFilterTooltip()
                    }else{
                        mStackDemoChecked = true
                        kotlinx.coroutines.delay(1000L)
                        send(state,StackInboxViewState.ShowStackDemo)
                    }
                }
            }

            Status.ERROR, Status.UNSUCCESSFUL -> {
                if (inboxFiltersCase.isFilterEnabled() || (inboxSortingCase.isSortingEnabled())) {
                    onEmptyList(state, profileType)
                }else{
                    send(state, StackInboxViewState.ErrorState(it.message))
                }

            }

        }
    }



    /**
     * A refine listing gets EmptyRefineCase after the header and count; the default flow sends the
     * empty navigation state and a count with the filter button disabled.
     */
    private suspend fun onEmptyList(
        state: MutableSharedFlow<StackInboxViewState>,
        profileType: ProfileTypeConstants
    ) {

        if (isRefineEnabled) {
            send(state, StackInboxViewState.ShowHeader)
            postCountChanged()
            send(state, StackInboxViewState.HideShimmer)
            send(state, StackInboxViewState.EmptyRefineCase(toRefineOption(profileType)))
        } else {
            sendEmptyProfileState()
            send(
                state,
                StackInboxViewState.CountChangeState(
                    headerCount,
                    toRefineOption(profileType),
                    isRefineEnabled,
                    false
                )
            )
            send(state, StackInboxViewState.HideShimmer)
            send(state, StackInboxViewState.ShowHeader)
        }


    }


    /**
     * The listing type is read again for each emission, so results are tagged with whatever is at
     * the head of the queue when they arrive.
     */
    private fun getJob(): Job {
        return viewModelScope.launch {
            getData(getCurrentListingType()).collect {
                onDataUpdate(_state, it, getCurrentListingType())
            }

        }
    }

    internal suspend fun send(
        target: MutableSharedFlow<StackInboxViewState>,
        state: StackInboxViewState
    ) {
        target.emit(state)
    }


    /**
     * The tooltip needs filters enabled, the preference still asking for it, and the view not yet
     * having reported ShownTooltipForSwitcher.
     */
    internal suspend fun attemptToShowFilterTooltip() {

        if (!inboxFiltersCase.isFilterEnabled())
            return

        if(preference.shouldShowTooltipForSwitcher() && !mStackFilterTooltipCheck){
            send(_state,StackInboxViewState.ShowTooltipForSwitcher)
        }
    }


    /**
     * Inbox count shown is what remains after the current position, clamped at 0: 10 with position
     * 3 gives 7, 10 with position 12 gives 0.
     */
    internal suspend fun openFiltersAndSort(){
        val counts = countRepo.getCounts(listOf(ProfileTypeConstants.received_inbox,ProfileTypeConstants.received_filtered_out))
        val inboxCnt = counts[ProfileTypeConstants.received_inbox]?.count ?: 0
        val filteredCnt = counts[ProfileTypeConstants.received_filtered_out]?.count ?: 0
        if(hasFilteredOutRequestOnly()){
            send(_state, StackInboxViewState.ShowFiltersAndSort(0,filteredCnt,RefineType.filtered,getSort()))
        }else{
            val inboxCurrent = if(inboxCnt - currentStackPosition >= 0) inboxCnt - currentStackPosition else 0
            send(_state, StackInboxViewState.ShowFiltersAndSort(inboxCurrent,filteredCnt,getRefineType(),getSort()))
        }
    }

    private fun getRefineType() : RefineType{
        return if(listingsPendingToBeLoaded.peek() == null) RefineType.all else toRefineOption(listingsPendingToBeLoaded.peek())
    }


    private fun getSort(): Sort {
        if(mSort == null){
            mSort = getDefaultSort()
        }
        return mSort!!
    }

    /**
     * While only filtered-out profiles are shown, the picker offers that single option.
     */
    internal suspend fun openFilters() {
        if(hasFilteredOutRequestOnly()){
            send(_state, StackInboxViewState.ShowFilters(listOf(RefineType.filtered),RefineType.filtered))
        }else{
            send(_state, StackInboxViewState.ShowFilters(defaultRefineTypes,getRefineType()))
        }
    }

    /**
     * The queue is replaced by one listing, so when it is exhausted switchSource pops it and
     * getCurrentListingType falls back to the inbox.
     */
    internal suspend fun onRefineAction(acceptedRefine: RefineType) {
        send(_state,StackInboxViewState.HideHeader)
        send(_state,StackInboxViewState.ShowShimmer)
        isRefineEnabled = true
        listingsPendingToBeLoaded.clear()
        resetCurrentStackPosition()
        listingsPendingToBeLoaded.add(getProfileTypeByRefine(acceptedRefine))
        onQuery()
    }

    override fun declineAcceptedProfile(profileId: String){
        acceptProfileUseCase.declineAcceptedProfile(profileId)
    }

    /**
     * Bucket B also records the invitation through the accepted-profiles use case; the count is
     * republished on every repository emission, and the free celebration check runs only for
     * non-premium users.
     */
    override fun acceptProfile(input: IStackInbox.InputsForProfileActionV2) {
        if(experimentBucket == ExperimentBucket.B)
            acceptProfileUseCase.acceptProfileInvitation(input.profileId)
        viewModelScope.launch {
            stackRepo.acceptProfile(input).asFlow().collect {
                postCountChanged()
            }
        }

        if(!isCurrentUserPremium())
            checkAndFireAcceptCelebrationFree(input)
    }

    /**
     * Nothing is shown unless celebrations are enabled, the fetch returns a pair with a non-null
     * second value, and a listener has been set.
     */
    private fun checkAndFireAcceptCelebrationFree(input: IStackInbox.InputsForProfileActionV2) {
        if(itsAMatchUseCase.isCelebrationEnabled())
            viewModelScope.launch {
               val pair =  itsAMatchUseCase.fetchAcceptCelebration(input.profileId)
               pair?.let{
                   val itsAMatchInput = pair.second
                   itsAMatchInput?.let{
                       externalEvent?.showAcceptCelebrationFree(itsAMatchInput)
                   }
               }
               ?: Unit
            }
    }

    override fun declineProfile(input: IStackInbox.InputsForProfileActionV2) {
        viewModelScope.launch {
            stackRepo.declineProfile(input).asFlow().collect {
                postCountChanged()
            }
        }
    }

    /**
     * The empty-case use case is always told not to navigate to filtered-out, whatever value is
     * passed in.
     */
    override fun allowFilterOutProfiles(allowFilteredOutProfiles: Boolean) {
        this.allowFilteredOutProfiles = allowFilteredOutProfiles
        emptyCaseNavigationUsecase.allowNavigationToFilterOut(false)
    }

    /**
     * Counts come from the network; a missing result counts as 0. Both zero gives the empty state,
     * an empty inbox moves to filtered-out only when allowed, and otherwise the inbox is queried.
     */
    override fun start() {
        resetCurrentStackPosition()
        viewModelScope.launch {
            send(_state, StackInboxViewState.HideHeader)
            send(_state, StackInboxViewState.ShowShimmer)
            val fetchFromNetwork = countRepo.fetchCounts(listOf(ProfileTypeConstants.received_inbox,ProfileTypeConstants.received_filtered_out))
            val inboxLocal = fetchFromNetwork?.get(ProfileTypeConstants.received_inbox)
            val filteredOutLocal = fetchFromNetwork?.get(ProfileTypeConstants.received_filtered_out)

            val inboxCount = inboxLocal?.count ?: 0
            val filteredOutCount = filteredOutLocal?.count ?: 0
            if (inboxCount == 0 && filteredOutCount == 0) {
                postEmptyState()
            } else if (inboxCount == 0) {
                if (allowFilteredOutProfiles) {
                    viewModelScope.launch {
                        pointSourcesToFilteredOut()
                        postCountChanged()
                    }
                } else {
                    postEmptyState()
                }
            } else {
                onQuery()
            }
        }
    }

    /**
     * whenever an action dispatched from view, this should be the function to be called from  within
     * **/
    fun setAction(action: Actions) {
        // Every action is handled in viewModelScope because most branches emit states, which
        // suspends.
        viewModelScope.launch {
            when (action) {
                is Actions.BlockedAction -> postCountChanged()
                is Actions.ShownTooltipForSwitcher -> {
                    mStackFilterTooltipCheck = true
                }
                is Actions.StackDemoFinishedAction -> attemptToShowFilterTooltip()
                is Actions.OpenFilterAction -> {
                    if (inboxSortingCase.isSortingEnabled()) {
                        openFiltersAndSort()
                    } else {
                        openFilters()
                    }
                }
                is Actions.Refine -> onRefineAction(action.type)
                is Actions.RefineAndSort -> {
                    mSort = action.sort
                    onRefineAction(action.type)
                }
                is Actions.CancelRefineAction -> {
                    // Restores the two default listings before start, which resets the position
                    // and decides again from fresh counts.
                    isRefineEnabled = false
                    listingsPendingToBeLoaded.clear()
                    applyDefaultListings(listingsPendingToBeLoaded)
                    start()
                }
            }
        }
    }

    override fun subscribeToStackViewState(): MutableSharedFlow<StackInboxViewState> {
        return _state
    }

    /**
     * The checker learns the visible count before the header count and the load or switch
     * decision, which both depend on it.
     */
    fun setCurrentPosition(position: Int) {
        viewModelScope.launch {
            pagerShouldLoadChecker.setVisibleCount(position)
            currentStackPosition = position
            postCountChanged()
            checkForUpdate()
        }

    }

    /**
     * The immediate variant goes out at most once while redirection is allowed, since it flips the
     * state to deny; a NAVIGATE_TO_MATCHES status always gets the plain variant.
     */
    private suspend fun sendEmptyProfileState() {
        val status = emptyCaseNavigationUsecase.getNavigationStatus()
        if (stackRedirectionStateProvider.redirectionState == StackRedirectionState.allow && status != InboxEmptyNavigationUseCase.Status.NAVIGATE_TO_MATCHES) {
            stackRedirectionStateProvider.redirectionState = StackRedirectionState.deny
            send(_state, StackInboxViewState.EmptyProfileListNow(status))
        } else {
            send(_state, StackInboxViewState.EmptyProfileList(status))
        }
    }

    /**
     * Commands the view sends through setAction.
     */
    sealed class Actions {
        object BlockedAction : Actions()
        object ShownTooltipForSwitcher : Actions()
        object StackDemoFinishedAction : Actions()
        object OpenFilterAction : Actions()
        data class Refine(val type: RefineType) : Actions()
        data class RefineAndSort(val type: RefineType,val sort: Sort) : Actions()
        object CancelRefineAction : Actions()

    }

    /**
     * Filter options; each maps to a received listing through getProfileTypeByRefine and back
     * through toRefineOption.
     */
    enum class RefineType {
        all,
        premium,
        filtered,
        preferred,
        expiring,
        online,
        phone_verfied,
        with_photo
    }
}
