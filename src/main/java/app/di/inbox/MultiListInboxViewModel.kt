/*
 * Drives an inbox screen that shows several profile listings one after another in a single
 * scrolling list. The listing types sit in a queue, and only the head of that queue is requested
 * and observed. Its pages are merged with the listings already loaded into ListItem rows, such as
 * headers, a quick inbox entry, a filter section, banners, and end-of-list or empty-state rows,
 * and these rows are posted to one MediatorLiveData. Scrolling feeds a pager checker that either
 * asks for another page of the head listing or drops that listing and moves on. One-off events
 * such as header updates, refine and sort dialogs, errors and profile opens go out on a
 * SharedFlow, and initialize must run before rows or headers are built, since they read the
 * screen, refine options and header mode it sets.
 */
package app.di.inbox

import javax.inject.Inject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.model.profile.menu.IProfileOption
import com.zalvara.android.model.relationship.ACTIONS
import com.zalvara.android.model.relationship.ActionResponse
import com.zalvara.android.repo.counts.CountLocalProvider
import com.zalvara.android.repo.profile.data.PaginatedList
import com.zalvara.android.ui.inbox.received.InboxRefineTitleProvider
import com.zalvara.android.tracking.metadata.SCREEN
import com.zalvara.android.tracking.metadata.TAB
import com.zalvara.android.ui.inbox.received.revamp.INBOX_SCREEN
import com.zalvara.android.ui.inbox.received.revamp.sorting.Sort
import com.zalvara.android.ui.inbox.received.revamp.v2.MultiInboxListingFragmentV2
import com.zalvara.android.ui.inbox.stack.InboxEmptyNavigationUseCase
import com.zalvara.android.ui.matches.revamp.data.BannerId
import com.zalvara.android.ui.matches.revamp.data.Header
import com.zalvara.android.ui.matches.revamp.data.InboxProfileId
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.utils.AppCoroutineDispatchers
import com.zalvara.android.ui.matches.revamp.TrackableView
import items.ListItem
import actions.BaseView
import java.util.ArrayDeque
import java.util.LinkedHashSet
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import app.inbox.ContextBoundModel
import app.inbox.InboxAction
import app.inbox.InboxActionRepository
import app.inbox.InboxEligibilityPolicy
import app.inbox.InboxItemListener
import app.inbox.InboxListRepository
import app.inbox.InboxListState
import app.inbox.InboxViewEvent
import app.inbox.RefineListener
import app.inbox.RefineOption
import app.inbox.ScreenViewedHandler
import app.delegates.EmptyCaseData
import app.delegates.EmptyRefineCaseData
import app.delegates.EndOfListItem
import app.delegates.EndOfRefinedListItem
import app.delegates.FilterSectionItem
import app.delegates.QuickInboxItem
import app.di.core.GlobalBroadcast
import app.chat.dialog.EventJourney
import usecase.FilterInInboxUseCase
import inboxfilters.InboxResultsMapper
import app.chat.listener.ActionStateListener
import app.chat.block.PagerChecker
import app.chat.block.ProfileViewModelContract

/**
 * Answers the screen's item, action-state and refine callbacks and reports tab, screen and profile
 * type for tracking. The constructor only stores its collaborators, while the init block below
 * sets the pager threshold and starts listening for broadcasts.
 */
class MultiListInboxViewModel @Inject constructor(
    private val profileDetailRepo: ProfileViewModelContract,
    private val pagerShouldLoadChecker: PagerChecker,
    private val refineOptions: InboxListRepository,
    private val inboxBanner: InboxActionRepository,
    private val coachMarkEntries: ContextBoundModel,
    private val screenViewedHandler: ScreenViewedHandler,
    private val shouldLaunchQuickInbox: InboxEligibilityPolicy,
    private val profileOptionsUseCase: IProfileOption.UseCase,
    private val appCoroutineDispatchers: AppCoroutineDispatchers,
    private val profileActionMessages: BaseView,
    private val countRepo: CountLocalProvider,
    private val globalBroadcast: GlobalBroadcast,
    val inboxFiltersCase: FilterInInboxUseCase,
    private val inboxEmptyNavigationUseCase: InboxEmptyNavigationUseCase,
    private val inboxRefineTitleProvider: InboxRefineTitleProvider,
    private val inboxSortingCase: InboxResultsMapper,
) : ViewModel(),
    InboxItemListener,
    ActionStateListener<Resource<ActionResponse>>,
    RefineListener,
    TrackableView {

    /**
     * Set by initialize and passed along with every profile menu action. Until then getTabID
     * returns null, and reading it anywhere else throws.
     */
    lateinit var eventJourney: EventJourney

    /**
     * Filled by initialize from the repository for the current screen. Headers, the coach mark
     * check and the refine dialogs read it, so reading it before initialize throws.
     */
    private lateinit var refineOptionList: List<RefineOption>

    /**
     * The profile that menu actions apply to. setProfileId must run before onActionClick reads it.
     */
    private lateinit var profileId: String

    /**
     * True only while a single listing chosen through RefineSelected or SortSelected is shown, and
     * ApplyRefine resets it. While it is set, the filter section and the filtered-out suggestion
     * are suppressed, the end row carries the refine option, and headers report the list as
     * refined.
     */
    private var refineApplied = false

    /**
     * Lets the header be posted automatically at most once for a sent or deleted inbox. It is
     * never reset, so later reloads do not post it again.
     */
    private var autoHeaderShown = false

    /**
     * Set by markScreenViewed, and it gates both refreshBanner and trackScreenViewedIfNeeded.
     */
    private var screenViewed = false

    /**
     * Set by initialize. getScreenID checks whether it is initialized, but empty-state rows,
     * banner checks and screen tracking assume it is set.
     */
    private lateinit var screen: INBOX_SCREEN

    /**
     * Explicit sort chosen by the member. While it is null, getSort and getSortParams fall back to
     * a default.
     */
    private var sort: Sort? = null

    init {
        // Set once, before initialize requests the first listing.
        pagerShouldLoadChecker.setThreshold(2)
        // Reload the current listings whenever a global broadcast arrives
        viewModelScope.launch {
            // Consecutive equal events are dropped, so each distinct event causes one reload. Each
            // reload removes sources, banners, loaded pages and the queue, then starts again from
            // the first current listing type.
            globalBroadcast.events().distinctUntilChanged().collect {
                setListingTypes(currentListingTypes)
            }
        }
    }

    /**
     * Read while rows are built. The enabled and inline modes add a header row for each listing
     * and for the empty state, and any other mode adds none. initialize replaces this default.
     */
    private var headerMode = MultiInboxListingFragmentV2.InboxListingHeaderMode.enabled

    /**
     * Keeps insertion order and ignores duplicates. Each banner replaces the profile row with the
     * same id whenever rows are built, until setListingTypes clears the set.
     */
    private val insertedBanners = LinkedHashSet<BannerId>()

    /**
     * The current screen's listing types in display order. Several callers read first(), so they
     * assume the list is not empty.
     */
    private var currentListingTypes: List<ProfileTypeConstants> = emptyList()

    /**
     * Queue of listing types still to load. Its head is the only listing that is requested,
     * observed and paged. skipCurrentListing polls it, and setListingTypes refills it.
     */
    private val listingsPendingToBeLoaded by lazy { ArrayDeque<ProfileTypeConstants>() }

    /**
     * Posting a holder here starts a profile menu action through the switchMap below.
     */
    private val profileOptionAction by lazy { MutableLiveData<IProfileOption.UseCase.ProfileOptionDataHolder>() }

    private val profileOptionResult: LiveData<Resource<String>> by lazy {
        // switchMap calls the use case for each new holder and follows only the latest LiveData it
        // returns. It runs only while it has an active observer, which observeListing supplies by
        // adding it as a source of the list state.
        profileOptionAction.switchMap { profileOptionsUseCase.onProfileMenuOptionClick(it) }
    }

    /**
     * The screen's single stream of rows. Its sources are the head listing and the profile option
     * result, which removeSources and observeListing swap.
     */
    private val listingsState by lazy { MediatorLiveData<InboxListState>() }

    /**
     * This flow has no replay and no buffer. An event emitted while nobody collects is lost, and
     * emit suspends until collectors take it, which is why postEvent emits from a new coroutine.
     * Null is an accepted value.
     */
    private val events by lazy { MutableSharedFlow<InboxViewEvent?>() }

    private val errorMessage by lazy { MutableLiveData<String>() }

    /**
     * Holds the loaded page for each listing type. Keys follow queue order because queueListings
     * inserts an empty placeholder for every type first, and buildListingItems and
     * getListingTypeAt rely on that order.
     */
    private val listingsByType by lazy { LinkedHashMap<ProfileTypeConstants, PaginatedList<ListItem>>() }

    private val tag = "MLInbox"

    private fun shouldAutoShowHeader(): Boolean {
        // True only for sent or deleted inboxes, only once, and never while a single refine is
        // shown. It throws when no listing types are set.
        return isSentOrDeletedInbox() && !autoHeaderShown && !refineApplied
    }

    private fun requestListing(listingType: ProfileTypeConstants) {
        // Sort parameters are sent only when a received listing is on screen. Other inboxes are
        // requested with an empty parameter map.
        val params: Map<String, Any> = if (hasReceivedListings()) getSortParams() else emptyMap()
        profileDetailRepo.loadListing(listingType, params)
        // Every request, first page or next page, starts the pager checker over.
        pagerShouldLoadChecker.reset()
    }

    private fun listingObserver(listingType: ProfileTypeConstants): Observer<Resource<PaginatedList<ListItem>>> {
        // The observer is bound to one listing type. Only a resource whose type is still the queue
        // head updates the pager checker, so a late resource for another type leaves paging alone.
        return Observer { resource ->
            if (listingType == listingsPendingToBeLoaded.peek()) {
                pagerShouldLoadChecker.onResource(resource)
            }
            when (resource.status) {
                // A success either stores the page or skips an empty listing. Loading re-posts the
                // rows already built, with a loading status.
                Status.SUCCESS -> onListingResource(listingType, resource)
                Status.LOADING -> postLoadingState()
                Status.ERROR, Status.UNSUCCESSFUL -> {
                    // The failed resource carries the rows built so far. When no loaded listing
                    // has rows, the empty state is posted after it. An error without a message
                    // emits a null event.
                    postErrorState(resource)
                    if (listingsByType.values.all { it.data.isNullOrEmpty() }) {
                        postEmptyState()
                    }
                    postEvent(resource.errorModel?.message?.let {
                        InboxViewEvent.ErrorState(resource.errorModel?.header, it)
                    })
                }
                else -> {}
            }
        }
    }

    private fun clearListings(listingTypes: List<ProfileTypeConstants>) {
        // Local pages and the queue are cleared for every type. The repository is asked to drop
        // stored items and paging only for the types passed in, so pages of types from the
        // previous screen stay there.
        listingsByType.clear()
        listingsPendingToBeLoaded.clear()
        for (listingType in listingTypes) {
            profileDetailRepo.clearList(listingType)
            profileDetailRepo.resetPaging(listingType)
        }
    }

    private fun loadRefineOptions(screen: INBOX_SCREEN) {
        // Read once per initialize. Refine options are not reloaded when the listings change.
        refineOptionList = refineOptions.getRefineOptions(screen)
    }

    private fun getCount(listingType: ProfileTypeConstants): Int {
        // A type without a stored count counts as 0.
        return countRepo.getCount(listingType)?.count ?: 0
    }

    private fun queueListings(listingTypes: List<ProfileTypeConstants>) {
        for (listingType in listingTypes) {
            // Every type is queued and gets an empty placeholder, so map order matches queue order
            // before any page arrives. Only the head is then requested.
            listingsPendingToBeLoaded.add(listingType)
            listingsByType[listingType] = PaginatedList(emptyList())
        }
        loadNextListing()
    }

    /**
     * Only two listings are told apart. Position 0, or a single listing, maps to the first key.
     * Any other position maps to the first key while it is below the number of rows the first
     * listing takes, header and quick inbox rows included, otherwise to the last. With 10 rows for
     * the first listing, position 9 gives the first key and position 10 gives the last. Throws on
     * an empty map.
     */
    private fun getListingTypeAt(position: Int): ProfileTypeConstants {
        return if (position == 0) {
            listingsByType.keys.first()
        } else if (listingsByType.size == 1) {
            listingsByType.keys.first()
        } else {
            val firstListingSize = buildListingItems(listingsByType.filterKeys { it == listingsByType.keys.first() }).size
            if (firstListingSize > position) listingsByType.keys.first() else listingsByType.keys.last()
        }
    }

    private fun hasRefineOptions(): Boolean {
        // Throws if called before initialize sets the option list.
        return refineOptionList.isNotEmpty()
    }

    private fun firstNonEmptyListing(listingTypes: List<ProfileTypeConstants>): ProfileTypeConstants {
        // Picks the first type with a positive count, otherwise the first type, and throws on an
        // empty list. For counts 0, 4 and 2 it returns the second type.
        return listingTypes.firstOrNull { getCount(it) > 0 } ?: listingTypes.first()
    }

    /**
     * Suggests the filtered-out listing only when filters are enabled, no single refine is shown,
     * the screen includes filtered-out, the received count is 0 or less, and the filtered-out
     * count is positive. Received 0 with filtered-out 3 gives true, while received 1 gives false.
     */
    private fun shouldSuggestFilteredOut(): Boolean {
        if (!inboxFiltersCase.isEnabled()) {
            return false
        }
        if (refineApplied) {
            return false
        }
        if (currentListingTypes.contains(ProfileTypeConstants.received_filtered_out)) {
            val receivedEmpty = getCount(ProfileTypeConstants.received_inbox) <= 0
            val filteredOutPresent = getCount(ProfileTypeConstants.received_filtered_out) > 0
            return receivedEmpty && filteredOutPresent
        }
        return false
    }

    private fun hasSingleListingPending(): Boolean {
        // True when at most one listing remains in the queue and the pager checker reports the
        // end. showListings adds the end-of-list row only in this case.
        return listingsPendingToBeLoaded.size <= 1 && pagerShouldLoadChecker.hasReachedEnd()
    }

    private fun hasAnyListingCount(): Boolean {
        // A single refine always counts as having items, whatever the counts are. Otherwise the
        // counts of all current types are summed, so counts 0 and 2 give true and counts 0 and 0
        // give false.
        val total = currentListingTypes.sumOf { getCount(it) }
        if (refineApplied) {
            return true
        }
        return total > 0
    }

    private fun hasReceivedListings(): Boolean {
        // True if any of the eight received listing types is on screen. This decides the sort
        // parameters, the default sort and which refine dialog is shown.
        return currentListingTypes.contains(ProfileTypeConstants.received_inbox) ||
            currentListingTypes.contains(ProfileTypeConstants.received_filtered_out) ||
            currentListingTypes.contains(ProfileTypeConstants.received_matching) ||
            currentListingTypes.contains(ProfileTypeConstants.received_expiring) ||
            currentListingTypes.contains(ProfileTypeConstants.received_premium) ||
            currentListingTypes.contains(ProfileTypeConstants.received_online) ||
            currentListingTypes.contains(ProfileTypeConstants.received_phone_verified) ||
            currentListingTypes.contains(ProfileTypeConstants.received_with_photo)
    }

    private fun isSentOrDeletedInbox(): Boolean {
        // Looks only at the first current type, and throws on an empty list.
        return currentListingTypes.first() == ProfileTypeConstants.sent_inbox ||
            currentListingTypes.first() == ProfileTypeConstants.deleted_inbox
    }

    private fun loadNextListing() {
        // With an empty queue nothing is requested or observed, so the last posted rows stay as
        // they are.
        val listingType = listingsPendingToBeLoaded.peek()
        if (listingType != null) {
            requestListing(listingType)
            observeListing(listingType)
        }
    }

    private fun observeListing(listingType: ProfileTypeConstants) {
        // The repository's ids become InboxProfileId rows plus the total item count, which is 0
        // when missing. distinctUntilChanged drops a value equal to the previous one, so repeated
        // identical emissions post nothing.
        val transformedLiveData = profileDetailRepo.getPaginatedIds(listingType).map { resource ->
            val ids = resource.data?.data?.map { InboxProfileId(it) } ?: emptyList()
            val totalItems = resource.data?.totalItemsAvailable ?: 0
            resource.modifyData(PaginatedList<ListItem>(ids, totalItems))
        }.distinctUntilChanged()
        listingsState.addSource(transformedLiveData, listingObserver(listingType))
        observedSources += transformedLiveData
        // The profile option result is added with an empty observer only to keep its switchMap
        // active. removeSources drops it along with the listing, so it is added again for each
        // listing.
        listingsState.addSource(profileOptionResult) { }
        observedSources += profileOptionResult
    }

    private fun skipCurrentListing() {
        removeSources()
        // The skipped listing keeps its entry in the map, and only the queue moves on.
        listingsPendingToBeLoaded.poll()
        loadNextListing()
    }

    private fun buildEmptyStateItems(listings: Map<ProfileTypeConstants, PaginatedList<ListItem>>): List<ListItem> {
        val items = ArrayList<ListItem>()
        // The header row comes first, and only when the map has a type and the mode shows headers.
        // It carries the first type's title and count.
        if (listings.isNotEmpty()) {
            val showCoachMark = shouldShowRefineCoachMark()
            when (headerMode) {
                MultiInboxListingFragmentV2.InboxListingHeaderMode.enabled,
                MultiInboxListingFragmentV2.InboxListingHeaderMode.inline -> {
                    items.add(buildHeader(listings.keys.first(), showCoachMark = showCoachMark))
                }
                else -> {}
            }
        }
        if (refineApplied && inboxFiltersCase.showEmptyRefineState()) {
            // With a single refine shown and the empty refine state enabled, the empty row names
            // the queue head. Otherwise a generic empty row carries the screen and its navigation
            // status.
            val listingType: ProfileTypeConstants = listingsPendingToBeLoaded.peekFirst()
            items.add(EmptyRefineCaseData(listingType))
        } else {
            items.add(EmptyCaseData(screen, inboxEmptyNavigationUseCase.getNavigationStatus(screen)))
        }
        return items
    }

    private fun buildHeader(
        listingType: ProfileTypeConstants,
        listing: PaginatedList<ListItem>? = null,
        showCoachMark: Boolean
    ): Header {
        // Uses V1 titles, while postHeader uses V2 for the header event. Refine availability and
        // the coach mark flag come from the current options.
        return Header(
            getListingTitle(listingType, InboxRefineTitleProvider.SupportedVersions.V1),
            hasRefineOptions(),
            showCoachMark
        )
    }

    private fun getListingTitle(
        listingType: ProfileTypeConstants,
        version: InboxRefineTitleProvider.SupportedVersions
    ): String {
        // The count is appended in parentheses, so a title T with count 12 gives "T (12)". A
        // missing count shows as 0.
        return inboxRefineTitleProvider.getTitle(listingType, version) + " (" + getCount(listingType) + ")"
    }

    private fun buildListingItems(listings: Map<ProfileTypeConstants, PaginatedList<ListItem>>): List<ListItem> {
        val items = ArrayList<ListItem>()
        val showCoachMark = shouldShowRefineCoachMark()
        var quickInboxAdded = false
        // Iterates a copy of the map. An empty or missing page adds no rows, not even its header.
        for ((listingType, listing) in listings.toMap()) {
            if (listing.data.isNullOrEmpty()) {
                continue
            }
            val data = listing.data
            // Adds at most one quick inbox row, unless quick inbox is hidden. It goes just before
            // the header of the first listing that the eligibility policy accepts.
            if (!inboxFiltersCase.isQuickInboxHidden() && !quickInboxAdded) {
                if (shouldLaunchQuickInbox.isEligible(listingType, data?.filterIsInstance<InboxProfileId>())) {
                    items.add(QuickInboxItem)
                    quickInboxAdded = true
                }
            }
            when (headerMode) {
                MultiInboxListingFragmentV2.InboxListingHeaderMode.enabled,
                MultiInboxListingFragmentV2.InboxListingHeaderMode.inline -> {
                    items.add(buildHeader(listingType, listing, showCoachMark))
                }
                else -> {}
            }
            // When the info is enabled and no single refine is shown, the filter section goes
            // between the filtered-out listing's header and its rows. items.size >= 1 requires
            // some row before it, such as that header or an earlier listing.
            if (inboxFiltersCase.showFilteredOutInfo() &&
                ProfileTypeConstants.received_filtered_out == listingType &&
                !refineApplied &&
                items.size >= 1
            ) {
                items.add(FilterSectionItem)
            }
            items.addAll(data)
            if (insertedBanners.isNotEmpty()) {
                // Each inserted banner takes the place of the profile it was created for
                for (banner in insertedBanners) {
                    // Finds the first profile row with the banner's id among all rows built so
                    // far. With no match the index is -1 and the list is rebuilt unchanged. The
                    // pass repeats after each listing, so a banner whose profile sits in a later
                    // listing still replaces it.
                    val index = items.indexOfFirst { it is InboxProfileId && it.id == banner.id }
                    val replaced = items.mapIndexed { i, item -> if (i == index) banner else item }
                    items.clear()
                    items.addAll(replaced)
                }
            }
        }
        return items
    }

    private fun buildItemsWithEndOfList(listings: Map<ProfileTypeConstants, PaginatedList<ListItem>>): List<ListItem> {
        // The end row follows all listing rows. With a single refine, the end row holds the refine
        // option matching the queue head, and with no such option the cast throws.
        val items = buildListingItems(listings).toMutableList()
        if (refineApplied) {
            val refineOption = refineOptionList.firstOrNull {
                listingsPendingToBeLoaded.peek() == it.listingType
            } as RefineOption
            items.add(EndOfRefinedListItem(refineOption))
            return items
        }
        items.add(EndOfListItem)
        return items
    }

    private fun getDefaultSort(): Sort {
        // Relevance is the default only for received listings with relevance sort enabled.
        // Everything else defaults to newest.
        if (hasReceivedListings() && inboxSortingCase.isRelevanceSortEnabled()) {
            return Sort.relevant
        }
        return Sort.newest
    }

    private fun getSort(): Sort {
        // Falls back to the default until a sort is set explicitly.
        return sort ?: getDefaultSort()
    }

    /**
     * The list is built on the main thread, where the listings are changed, and each caller runs
     * there. postValue hands only the latest value on, so states posted in quick succession can be
     * skipped.
     */
    private fun postEmptyState() {
        listingsState.postValue(
            InboxListState.ListState(Resource.success(buildEmptyStateItems(listingsByType)))
        )
    }

    private fun postErrorState(resource: Resource<PaginatedList<ListItem>>) {
        // The rows built so far are passed through the failed resource's modifyData rather than a
        // fresh success.
        listingsState.postValue(
            InboxListState.ListState(resource.modifyData(buildListingItems(listingsByType)))
        )
    }

    private fun postEvent(event: InboxViewEvent?) {
        // A separate coroutine is needed because emit on this flow can suspend until collectors
        // receive the event.
        viewModelScope.launch {
            events.emit(event)
        }
    }

    private fun postLoadingState() {
        listingsState.postValue(
            InboxListState.ListState(Resource.loading(buildListingItems(listingsByType)))
        )
    }

    private fun postSuccessState() {
        listingsState.postValue(
            InboxListState.ListState(Resource.success(buildListingItems(listingsByType)))
        )
    }

    private fun postSuccessStateWithEndOfList() {
        listingsState.postValue(
            InboxListState.ListState(Resource.success(buildItemsWithEndOfList(listingsByType)))
        )
    }

    private fun onListingResource(
        listingType: ProfileTypeConstants,
        resource: Resource<PaginatedList<ListItem>>
    ) {
        // Skip empty queues
        if (resource.data?.data?.isEmpty() == true && listingsPendingToBeLoaded.size > 1) {
            // An empty page is skipped only while another listing waits behind it. The last
            // listing is stored even when empty, so the empty state can appear.
            skipCurrentListing()
        } else {
            // A null page is stored as an empty list.
            listingsByType[listingType] = resource.data ?: PaginatedList(emptyList())
            showListings()
        }
    }

    private fun showListings() {
        // No rows at all posts the empty state. The end-of-list row needs the feature enabled and
        // the last listing exhausted, and otherwise a plain success is posted.
        val nonEmptyListings = listingsByType.values.filter { !it.data.isNullOrEmpty() }
        if (nonEmptyListings.isEmpty()) {
            postEmptyState()
        } else if (inboxFiltersCase.isEndOfListEnabled() && hasSingleListingPending()) {
            postSuccessStateWithEndOfList()
        } else {
            postSuccessState()
        }
        // While a single refine is shown, the header is re-posted after every page. For sent or
        // deleted inboxes it is posted once.
        if (refineApplied) {
            postHeader(currentListingTypes.first())
        }
        if (shouldAutoShowHeader()) {
            postHeader(currentListingTypes.first())
            autoHeaderShown = true
        }
    }

    private fun applySingleRefine(listingType: ProfileTypeConstants) {
        // The flag is set before reloading, so rows and headers built for the new listing see it.
        // The refine coach mark is marked shown, so headers stop offering it.
        refineApplied = true
        coachMarkEntries.markShown(ContextBoundModel.refineCoachMark())
        setListingTypes(listOf(listingType))
    }

    private fun setListingTypes(listingTypes: List<ProfileTypeConstants>) {
        // Order matters here. Old sources go first so no stale listing posts into the new state,
        // then banners and local pages are cleared, and only then is the queue refilled and its
        // head requested.
        removeSources()
        clearBanners()
        currentListingTypes = listingTypes
        clearListings(listingTypes)
        queueListings(listingTypes)
    }

    private fun removeProfileFromListings(id: String) {
        // Each listing holding the id has its count decremented, and the repository is asked to
        // remove the profile once for each such listing. The map is not edited here, so the shown
        // rows change only through a new value from the observed listing.
        for ((listingType, listing) in listingsByType) {
            if (listing.data?.contains(InboxProfileId(id)) == true) {
                countRepo.decrementCount(listingType)
                profileDetailRepo.removeProfile(id)
            }
        }
    }

    private fun getSortParams(): Map<String, Any> {
        // Called only for received listings, where this default matches getDefaultSort, and an
        // explicit sort wins. The value sent under "sort" is the Sort itself.
        val defaultSort = if (inboxSortingCase.isRelevanceSortEnabled()) Sort.relevant else Sort.newest
        return sort?.let { mapOf("sort" to it) } ?: mapOf("sort" to defaultSort)
    }

    private fun postHeader(listingType: ProfileTypeConstants) {
        val title = getListingTitle(listingType, InboxRefineTitleProvider.SupportedVersions.V2)
        val hasRefine = refineOptionList.isNotEmpty()
        // Counts as refined with a single refine or with any explicit sort other than the default.
        // With relevance as the default, choosing newest reports refined and choosing relevance
        // does not.
        val isRefined = refineApplied || getSort() != getDefaultSort()
        val hasCount = hasAnyListingCount()
        postEvent(InboxViewEvent.UpdateHeader(title, hasRefine, isRefined, hasCount))
    }

    private fun shouldShowRefineCoachMark(): Boolean {
        // Needs both the coach mark still pending and at least one refine option.
        return coachMarkEntries.shouldShow(ContextBoundModel.refineCoachMark()) && hasRefineOptions()
    }

    override fun getEventFlow(): MutableSharedFlow<InboxViewEvent?> {
        return events
    }

    override fun getListState(): MediatorLiveData<InboxListState> {
        return listingsState
    }

    /** Tracking sees the first listing of the current screen. */
    override fun getProfileType(): ProfileTypeConstants? = currentListingTypes.firstOrNull()

    /**
     * Null until initialize sets the journey.
     */
    override fun getTabID(): TAB? = if (::eventJourney.isInitialized) eventJourney.tab else null

    /**
     * Reports the expiring screen only for EXPIRING, and INBOX otherwise, including before
     * initialize.
     */
    override fun getScreenID(): SCREEN? =
        if (::screen.isInitialized && screen == INBOX_SCREEN.EXPIRING) SCREEN.INBOX_EXPIRING else SCREEN.INBOX

    fun getActionMessage(data: Any?): String {
        return profileActionMessages.getMessage(data)
    }

    override fun onActionClick(actionType: String, sourceScreen: Map<String, String>?, isDismissed: Boolean, viewText: String) {
        // Only these six menu actions are forwarded. Any other type returns without effect.
        when (actionType) {
            "dont_show_again", "shortlist", "un_shortlist", "report", "unblock", "block" -> {}
            else -> return
        }
        // postValue hands the holder to the switchMap, which runs the use case only while the list
        // state is observed. profileId and eventJourney must already be set.
        profileOptionAction.postValue(
            IProfileOption.UseCase.ProfileOptionDataHolder(
                profileId,
                actionType,
                sourceScreen,
                eventJourney
            )
        )
    }

    fun insertBanner(bannerData: BannerId) {
        // A duplicate banner is ignored by the set. The rows are rebuilt at once, without the
        // end-of-list row even if it was shown before.
        insertedBanners.add(bannerData)
        listingsState.postValue(
            InboxListState.ListState(Resource.success(buildListingItems(listingsByType)))
        )
    }

    override fun setProfileId(profileId: String) {
        this.profileId = profileId
    }

    override fun onActionStateReceived(state: Resource<ActionResponse>): Boolean {
        // Only successful states that carry an action change anything. CONNECT and REMIND emit
        // events, ACCEPT puts a banner in place of the profile row, and DELETE decrements counts
        // and removes the profile. The work runs in a coroutine, and the method always returns
        // true.
        viewModelScope.launch {
            if (state.status == Status.SUCCESS) {
                val data = state.data
                if (data != null) {
                    val actions = data.actions
                    if (actions != null) {
                        when (actions) {
                            ACTIONS.CONNECT -> events.emit(InboxViewEvent.ShowLordeTorUpload(data.profileId))
                            ACTIONS.ACCEPT -> insertBanner(BannerId(data.profileId))
                            ACTIONS.DELETE -> removeProfileFromListings(data.profileId)
                            ACTIONS.REMIND -> events.emit(InboxViewEvent.ToastNotify(actions))
                            else -> {}
                        }
                    }
                }
            }
        }
        return true
    }

    override fun refreshBanner() {
        // No banner check happens before markScreenViewed.
        if (screenViewed) {
            inboxBanner.checkBanner(screen)
        }
    }

    override fun markScreenViewed() {
        screenViewed = true
        // Requires initialize to have set the screen.
        screenViewedHandler.onScreenViewed(screen)
    }

    /** Records the screen as viewed if it was shown to the member; a screen never shown records nothing. */
    fun trackScreenViewedIfNeeded() {
        if (screenViewed) screenViewedHandler.onScreenViewed(screen)
    }

    override fun onListScrolled(position: Int) {
        // The position goes to the checker first. Reaching the end moves on to the next queued
        // listing and resets the checker. Needing more requests another page of the head listing
        // with the current sort parameters.
        pagerShouldLoadChecker.onPositionChanged(position)
        if (pagerShouldLoadChecker.hasReachedEnd()) {
            // Current listing is exhausted, move on to the next one
            skipCurrentListing()
            pagerShouldLoadChecker.reset()
        } else if (pagerShouldLoadChecker.shouldLoadMore()) {
            val listingType = listingsPendingToBeLoaded.peek()
            if (listingType != null) {
                requestListing(listingType)
            }
        }
    }

    override fun onRefineClicked() {
        val listingType = currentListingTypes.firstOrNull()
        // A current option is preselected only under a single refine, matched against the first
        // current type.
        val selectedOption = if (refineApplied) {
            refineOptionList.firstOrNull { it.listingType == listingType }
        } else {
            null
        }
        val isReceived = hasReceivedListings()
        // With no refine options, nothing is shown.
        if (hasRefineOptions()) {
            // Received listings with relevance sort get the combined sort and refine dialog, with
            // the received and filtered-out counts and the current sort. Other screens get the
            // refine list.
            if (inboxSortingCase.isRelevanceSortEnabled() && isReceived) {
                if (shouldSuggestFilteredOut()) {
                    // When filtered-out is suggested, its option is preselected instead of the
                    // current one.
                    val filteredOutOption = refineOptionList.firstOrNull {
                        it.listingType == ProfileTypeConstants.received_filtered_out
                    }
                    refineOptionList.firstOrNull {
                        it.listingType == ProfileTypeConstants.received_filtered_out
                    } as RefineOption
                    val receivedCount = getCount(ProfileTypeConstants.received_inbox)
                    val filteredOutCount = getCount(ProfileTypeConstants.received_filtered_out)
                    postEvent(InboxViewEvent.ShowSortAndRefineOptions(receivedCount, filteredOutCount, filteredOutOption, getSort()))
                    return
                }
                val receivedCount = getCount(ProfileTypeConstants.received_inbox)
                val filteredOutCount = getCount(ProfileTypeConstants.received_filtered_out)
                postEvent(InboxViewEvent.ShowSortAndRefineOptions(receivedCount, filteredOutCount, selectedOption, getSort()))
            } else {
                if (shouldSuggestFilteredOut()) {
                    val filteredOutOption = refineOptionList.firstOrNull {
                        it.listingType == ProfileTypeConstants.received_filtered_out
                    }
                    // Suggesting filtered-out narrows the list to that one option, which is also
                    // preselected.
                    val options = listOf(
                        refineOptionList.firstOrNull {
                            it.listingType == ProfileTypeConstants.received_filtered_out
                        } as RefineOption
                    )
                    postEvent(InboxViewEvent.ShowRefineOptions(options, filteredOutOption))
                    return
                }
                postEvent(InboxViewEvent.ShowRefineOptions(refineOptionList, selectedOption))
            }
        }
    }

    fun clearBanners() {
        insertedBanners.clear()
    }

    override fun setAction(action: InboxAction) {
        viewModelScope.launch {
            when (action) {
                is InboxAction.ApplyRefine -> {
                    // A missing sort keeps the previous choice, and applying always leaves single
                    // refine mode.
                    val selectedSort = action.sort
                    if (selectedSort != null) {
                        sort = selectedSort
                    }
                    refineApplied = false
                    postEvent(InboxViewEvent.Idle)
                    setListingTypes(action.listingTypes)
                    // Give the new listings a moment to load before refreshing the header
                    delay(500L)
                    postHeader(action.listingTypes.first())
                }
                is InboxAction.RefineSelected -> applySingleRefine(action.listingType)
                is InboxAction.VisibleItemChanged -> postHeader(getListingTypeAt(action.position))
                InboxAction.RefineClicked -> onRefineClicked()
                is InboxAction.SortSelected -> {
                    // The sort is stored before reloading, so the new request carries it.
                    sort = action.sort
                    if (hasReceivedListings()) {
                        // Choosing received_inbox shows received and filtered-out together.
                        // Otherwise, when the current screen suggests filtered-out, that listing
                        // alone is shown without single refine mode. Any other choice becomes a
                        // single refine.
                        if (action.listingType == ProfileTypeConstants.received_inbox) {
                            setListingTypes(
                                listOf(ProfileTypeConstants.received_inbox, ProfileTypeConstants.received_filtered_out)
                            )
                            postHeader(ProfileTypeConstants.received_inbox)
                            return@launch
                        }
                        if (shouldSuggestFilteredOut()) {
                            setListingTypes(listOf(ProfileTypeConstants.received_filtered_out))
                            postHeader(ProfileTypeConstants.received_filtered_out)
                            return@launch
                        }
                    }
                    applySingleRefine(action.listingType)
                }
                is InboxAction.ProfileClicked -> {
                    // The listing type is taken from the position, and an item that is not a
                    // profile row posts nothing.
                    val listingType = getListingTypeAt(action.position)
                    (action.item as? InboxProfileId)?.let { postEvent(InboxViewEvent.OpenProfileEvent(it.id, action.position, listingType)) }
                }
                else -> {}
            }
        }
    }

    override fun initialize(
        listingsToBeLoaded: List<ProfileTypeConstants>,
        screen: INBOX_SCREEN,
        eventJourney: EventJourney,
        isHeaderEnabled: MultiInboxListingFragmentV2.InboxListingHeaderMode
    ) {
        // Journey, screen and header mode are set and refine options loaded before the listings
        // are queued, since building rows and headers reads them.
        this.eventJourney = eventJourney
        this.screen = screen
        this.headerMode = isHeaderEnabled
        loadRefineOptions(screen)
        setListingTypes(listingsToBeLoaded)
        // The initial header names the first listing with a positive count, which is not
        // necessarily the first one loaded.
        postHeader(firstNonEmptyListing(listingsToBeLoaded))
    }

    override fun onMenuActionSelected(actionType: String) {
        // Menu actions reuse onActionClick with no source screen, not dismissed, and empty text.
        onActionClick(actionType, null, false, "")
    }

    /** The sources [observeListing] added to the list state, removed before the next listing is observed. */
    private val observedSources by lazy { ArrayList<LiveData<*>>() }

    private fun removeSources() {
        // Removes every tracked source, including the profile option result, so a later
        // observeListing can add them again.
        observedSources.forEach { listingsState.removeSource(it) }
        observedSources.clear()
    }
}
