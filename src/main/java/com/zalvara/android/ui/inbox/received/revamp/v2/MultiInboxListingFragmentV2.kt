/*
 * Shows one inbox listing, picked by `screen`, as a RecyclerView of delegate-rendered items,
 * building on MultiInboxListingFragment. Scrolling, profile taps and filter or switcher taps
 * become InboxAction values sent to viewModel. InboxViewEvent values come back through
 * dispatchEvent, which opens sort or refine dialogs, updates the header bar and shows snackbars.
 * List data arrives in renderListing, which swaps the adapter items and runs a timed reveal that
 * hands over from the shimmer skeleton to the list. Navigation requests try a parent fragment
 * first, then the activity, then a fallback.
 */
package com.zalvara.android.ui.inbox.received.revamp.v2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.model.relationship.ACTIONS
import com.zalvara.android.ui.custom.rangeSeekBar.toPx
import com.zalvara.android.ui.inbox.received.revamp.INBOX_SCREEN
import com.zalvara.android.ui.inbox.received.revamp.sorting.InboxFilterAndSortKibanaTracking
import com.zalvara.android.ui.inbox.received.revamp.sorting.InboxReceivedRefineDialogFragment
import com.zalvara.android.ui.inbox.received.revamp.sorting.Sort
import com.zalvara.android.ui.inbox.received.revamp.v1.MultiInboxListingFragment
import com.zalvara.android.ui.inbox.received.switcher.ICanSwitchToInboxQR
import com.zalvara.android.ui.inbox.refine.InboxDeletedRefineBottomSheet
import com.zalvara.android.ui.inbox.refine.InboxRefineBottomSheet
import com.zalvara.android.ui.inbox.refine.InboxSentRefineBottomSheet
import com.zalvara.android.ui.inbox.stack.ICanRefreshList
import com.zalvara.android.ui.inbox.stack.IExtNavigationManager
import com.zalvara.android.ui.inbox.stack.InboxEmptyNavigationUseCase
import com.zalvara.android.ui.inbox.stack.StackInboxViewModel
import com.zalvara.android.ui.inbox.trackings.InboxQROpenCloseTracking
import com.zalvara.android.ui.inbox.trackings.InboxReceivedFiltersTracking
import com.zalvara.android.ui.main.MainActivity
import com.zalvara.android.ui.matches.revamp.ProfileListContainerFragment
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.utils.constants.AppConstants
import com.zalvara.android.utils.goToMyMatches
import com.telishaadi.android.R
import databinding.FragmentInboxListingBinding
import app.delegates.NoopInboxCase
import app.delegates.createEmptyRequestsDelegate
import app.delegates.createEndOfListDelegate
import app.delegates.createFilterSectionDelegate
import app.delegates.createProfileCardDelegate
import app.delegates.createRefineEndOfListDelegate
import app.delegates.emptyCaseDelegate
import app.delegates.headerV2Delegate
import app.delegates.quickRespondNowV2Delegate
import app.delegates.stackEmptyFilterDelegate
import app.chat.di.Injector
import app.inbox.InboxAction
import com.zalvara.android.ui.matches.revamp.data.InboxProfileId
import app.inbox.InboxViewEvent
import app.inbox.RefineOption
import javax.inject.Inject
import app.chat.dialog.EventJourney
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import items.ListItem
import mappers.toDeletedRefineType
import mappers.toDeletedTracking
import mappers.toProfileType
import mappers.toReceivedTracking
import mappers.toRefineType
import mappers.toSentRefineType
import mappers.toSentTracking
import mappers.toSortFilter
import mappers.toSubTab
import app.matches.profilecard.PlaceholderDelegate
import app.matches.profilecard.PlaceholderItem
import usecase.FilterInInboxUseCase

class MultiInboxListingFragmentV2 : MultiInboxListingFragment(), ICanRefreshList, IExtNavigationManager {

    /**
     * Constant names are lowercase and are matched exactly against the argument string in
     * readInputArguments. enabled keeps the base decoration, appbar shows the custom header bar,
     * disabled hides it, and inline changes no decoration or header visibility.
     */
    enum class InboxListingHeaderMode {
        appbar, enabled, inline, disabled
    }


    @Inject
    lateinit var sortScreenTracking: InboxFilterAndSortKibanaTracking

    @Inject
    lateinit var filterInInboxCase: FilterInInboxUseCase

    /**
     * Stays enabled unless readInputArguments overwrites it. It is read by setupRecyclerDecoration
     * and exposed through getInboxListingHeaderMode.
     */
    private var headerMode = InboxListingHeaderMode.enabled

    /**
     * Holds the pending delayed reveal from renderListing so a newer render can cancel it.
     */
    private var revealJob: Job? = null

    override fun getInboxListingHeaderMode(): InboxListingHeaderMode =
        headerMode


    /**
     * These header getters call findViewById on every access, with nothing cached, so they only
     * work while binding holds an inflated view.
     */
    private val headingTextView: TextView
        get() = binding.headerbar.findViewById<TextView>(R.id.tv_heading)

    private val headingFilterView: Button
        get() = binding.headerbar.findViewById<Button>(R.id.btn_filters)


    private val headingFilterIndicator: ImageView
        get() = binding.headerbar.findViewById<ImageView>(R.id.img_filter_indicator)


    override fun onCreate(savedInstanceState: Bundle?) {


        super.onCreate(savedInstanceState)


        // Runs in onCreate, before onCreateView, because onCreateView calls showShimmer, which
        // already reads the injected filterInInboxCase.
        Injector.injector.inject(this)


    }


    // The header mode is passed in the arguments and falls back to enabled.
    override fun readInputArguments() {

        super.readInputArguments()

        // A missing key gives the default, but a present value is passed on unchanged. The string
        // must match a constant name exactly, "enabled" rather than "ENABLED", or Enum.valueOf
        // throws IllegalArgumentException.
        val mode = arguments?.getString("inbox_enable_stickey_headers", InboxListingHeaderMode.enabled.name)

        headerMode = InboxListingHeaderMode.valueOf(mode ?: InboxListingHeaderMode.enabled.name)

    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?, ): View {

        binding = FragmentInboxListingBinding.inflate(inflater, container, false)

        // White is set on both the container and the swipe layout so no other background shows
        // through while the shimmer is up.
        binding.listContainer.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
        binding.swipeRefresh.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
        // The skeleton shows straight away, before any listing data has arrived.
        showShimmer()
        binding.recyclerView.setHasFixedSize(true)
        return binding.root



    }


    /**
     * The callback resolves a status in two steps. If toSubTab maps the status to a sub tab, the
     * user is redirected there. Otherwise only NAVIGATE_TO_MATCHES does anything, and every other
     * status is ignored. With the feature off, the plain empty-case delegate is used instead.
     */
    private fun createEmptyCaseDelegate(): AdapterDelegate<List<ListItem>> {


        return if (filterInInboxCase.isEnabled()) {

            stackEmptyFilterDelegate {

                toSubTab(it)?.let {

                    redirectTo(it)

                } ?: run {


                    when (it) {

                        InboxEmptyNavigationUseCase.Status.NAVIGATE_TO_MATCHES -> redirectToMatches()
                        else -> Unit

                    }
                }
            }


        } else {


            emptyCaseDelegate()


        }
    }


    override fun setupRecyclerDecoration() {

        // The three checks are independent if statements, so exactly one branch runs for enabled,
        // appbar or disabled, and none runs for inline. The scroll listener is attached in every
        // mode.
        if (headerMode == InboxListingHeaderMode.enabled) {


            super.setupRecyclerDecoration()

        }


        if (headerMode == InboxListingHeaderMode.appbar) {

            binding.headerbar.visibility = View.VISIBLE


            // The switcher button is made visible only for the received inbox. Its click listener
            // is set for every listing, but a hidden button cannot be tapped.
            if (profileTypes.contains(ProfileTypeConstants.received_inbox)) {

                binding.headerbar.findViewById<Button>(R.id.btn_switcher).visibility = View.VISIBLE


            }

            headingFilterView.setOnClickListener {
                onFilterClicked(it)
            }


            binding.headerbar.findViewById<Button>(R.id.btn_switcher).setOnClickListener {


                onSwitcherClicked(it)


            }

        }

        if (headerMode == InboxListingHeaderMode.disabled) {

            binding.headerbar.visibility = View.GONE


        }


        attachScrollListener()


    }

    private fun attachScrollListener() {

        // Each call adds another listener. The callback reports only while the list is dragged or
        // settling, not when it comes to rest.
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    // If no item is visible, the position is NO_POSITION and findViewByPosition
                    // returns null, so the null check below skips the report. The cast assumes the
                    // list uses a LinearLayoutManager.
                    val firstVisibleView = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition())


                    if (firstVisibleView != null) {
                        val firstVisiblePosition = recyclerView.getChildAdapterPosition(firstVisibleView)


                        viewModel.setAction(InboxAction.VisibleItemChanged(firstVisiblePosition))

                    }
                }
            }

        })

    }


    /**
     * The dialog reports a refine option and a sort. An option that maps to the default inbox type
     * reloads the default listing with that sort. Any other option sends SortSelected for the
     * mapped profile type. Tracking is sent in both cases.
     */
    private fun showSortingScreen(
        totalCount: Int,
        totalFilteredOutCount: Int,
        defaultFilter: RefineOption?,
        sort: Sort?, ) {


        InboxReceivedRefineDialogFragment.create(
            totalCount,
            totalFilteredOutCount,
            toSortFilter(defaultFilter),
            sort,
        ).also { dialog ->


            dialog.onRefine = { refineOption, sort ->


                val profileType = toProfileType(refineOption)


                if (inboxListingDefaultFilterCase.isInboxType(profileType)) {


                    refreshWithDefaultListing(sort)


                } else {


                    viewModel.setAction(
                        InboxAction.SortSelected(
                            listingType = profileType,
                            sort = sort, ))


                }

                sortScreenTracking.track(
                    InboxFilterAndSortKibanaTracking.ContextOf.Listing,
                    sort,
                    refineOption, )


            }

            // Shown on the activity's fragment manager under a fixed tag, not on
            // childFragmentManager like the refine sheets.
            dialog.show(requireActivity().supportFragmentManager, "sorting_screen")

        }


    }


    override fun dispatchEvent(it: InboxViewEvent) {

        // Events this override does not handle, and ShowRefineOptions while refine is disabled,
        // fall through to the base class.
        when (it) {


            is InboxViewEvent.ShowSortAndRefineOptions -> showSortingScreen(it.totalCount,
                it.totalFilteredOutCount,
                it.defaultFilter,
                it.sort, )


            is InboxViewEvent.UpdateHeader -> {


                headingTextView.text = it.headerText

                // showFilter and enabledFilter are applied on their own, so the button can be
                // shown but disabled. The indicator dot follows showFilterIndicator by itself.
                headingFilterView.visibility = if (it.showFilter) View.VISIBLE else View.GONE

                headingFilterIndicator.visibility =
                    if (!it.showFilterIndicator) View.GONE else View.VISIBLE


                headingFilterView.isEnabled = it.enabledFilter


            }


            is InboxViewEvent.ShowRefineOptions -> {

                if (filterInInboxCase.isRefineEnabled()) {


                    // Each screen opens its own sheet. Every selection goes through
                    // handleSourceSelection with the event's option list and is tracked, and
                    // opening and dismissing are tracked too. Screens other than RECEIVED, SENT
                    // and DELETED fall back to the base handling.
                    when (screen) {


                        INBOX_SCREEN.RECEIVED -> {


                            val (defaultOption, items) = it.buildRefineArgs()


                            InboxRefineBottomSheet.newInstance(defaultOption, items).also { bs ->


                                bs.refineListener = { option ->

                                    option.toReceivedTracking().let { (refineOption, tracking) ->


                                        handleSourceSelection(it.refineOptionList, refineOption)

                                        inboxReceivedFiltersTracking.trackEvent(tracking)

                                    }


                                }

                                bs.dismissAction = {


                                    inboxReceivedFiltersTracking.trackEvent(InboxReceivedFiltersTracking.Events.dismissed_received_list)

                                }

                                // With isCancelable false, the sheet cannot be closed by a back
                                // press or an outside tap, so it closes only through its own
                                // actions.
                                bs.isCancelable = false


                                inboxReceivedFiltersTracking.trackEvent(InboxReceivedFiltersTracking.Events.opened_received_list)


                                bs.show(childFragmentManager, "refine_bottomsheet")


                            }

                        }

                        INBOX_SCREEN.SENT -> {


                            // The default selection may be null. The nullable type is still passed
                            // through the mapper, and the resulting name becomes the sheet's
                            // preselected value.
                            val refineType = it.defaultSelection?.type.toSentRefineType().name


                            val gender = preferenceHelper.memberInfo.gender

                            InboxSentRefineBottomSheet.newInstance(refineType, gender).also { bs ->


                                bs.refineListener = { option ->


                                    option.toSentTracking().let { (sentRefineType, tracking) ->


                                        handleSourceSelection(it.refineOptionList, sentRefineType)


                                        inboxReceivedFiltersTracking.trackEvent(tracking)

                                    }


                                }

                                bs.dismissAction = {


                                    inboxReceivedFiltersTracking.trackEvent(InboxReceivedFiltersTracking.Events.dismissed_sent_list)


                                }
                                bs.isCancelable = false


                                inboxReceivedFiltersTracking.trackEvent(InboxReceivedFiltersTracking.Events.opened_sent_list)


                                bs.show(childFragmentManager, "sent_refine_bottomsheet")


                            }

                        }

                        INBOX_SCREEN.DELETED -> {


                            val refineType = it.defaultSelection?.type.toDeletedRefineType().name


                            val gender = preferenceHelper.memberInfo.gender


                            // This sheet uses onRefineSelected and onClearListener instead of the
                            // refineListener and dismissAction used by the other two sheets.
                            InboxDeletedRefineBottomSheet.newInstance(refineType, gender)
                                .also { bs ->


                                    bs.onRefineSelected = { option ->


                                        option.toDeletedTracking().let { (option, tracking) ->


                                            handleSourceSelection(it.refineOptionList, option)

                                            inboxReceivedFiltersTracking.trackEvent(tracking)

                                        }


                                    }


                                    bs.onClearListener = {


                                        inboxReceivedFiltersTracking.trackEvent(InboxReceivedFiltersTracking.Events.dismissed_deleted_list)


                                    }


                                    bs.isCancelable = false


                                    inboxReceivedFiltersTracking.trackEvent(InboxReceivedFiltersTracking.Events.opened_deleted_list)


                                    bs.show(childFragmentManager, "deleted_refine_bottomsheet")


                                }

                        }


                        else -> {


                            super.dispatchEvent(it)


                        }
                    }


                } else {

                    super.dispatchEvent(it)

                }


            }


            // Idle shows the loading skeleton again.
            InboxViewEvent.Idle -> {


                showShimmer()


            }

            is InboxViewEvent.ToastNotify -> {


                // Only a REMIND action produces a message. Any other action yields an empty
                // string, and no snackbar is shown.
                val message = if (ACTIONS.REMIND == it.actions) {


                    getString(R.string.snackbar_reminder_sent)


                } else ""


                if (message.isNotEmpty()) Snackbar.make(binding.root, message, Snackbar.LENGTH_SHORT, ).show()


            }


            is InboxViewEvent.OpenProfileEvent -> {


                openProfileDetail(it.profileId, it.position, it.profileTypeConstants)


            }


            else -> super.dispatchEvent(it)


        }
    }

    /**
     * Only the profile id and position are forwarded, as a ProfileClicked action. The card view,
     * eventJourney and flag are not used here.
     */
    override fun openProfile(profileCard: View, profileId: String, position: Int, profileType: ProfileTypeConstants, eventJourney: EventJourney?, flag: Boolean, ) {


        viewModel.setAction(InboxAction.ProfileClicked(InboxProfileId(profileId), position))

    }


    private fun showShimmer() {

        // With the filter feature on, the header skeleton is made INVISIBLE so it keeps its space.
        // RECEIVED gets the received skeleton, and every other screen gets the sent one. With the
        // feature off, only the root visibility below is changed.
        if (filterInInboxCase.isEnabled()) {


            binding.inboxShimmer.shimmerHeader.visibility = View.INVISIBLE

            when (screen) {


                INBOX_SCREEN.RECEIVED -> {

                    binding.inboxShimmer.shimmerReceived.visibility = View.VISIBLE

                    binding.inboxShimmer.shimmerSent.visibility = View.INVISIBLE

                }

                else -> {


                    binding.inboxShimmer.shimmerReceived.visibility = View.INVISIBLE

                    binding.inboxShimmer.shimmerSent.visibility = View.VISIBLE

                }

            }


        }


        binding.inboxShimmer.root.visibility = View.VISIBLE


    }


    private fun hideShimmer() {


        setViewVisibility(binding.inboxShimmer.root, false)


    }


    override fun refreshList() {


        viewModel.setAction(InboxAction.Refresh(profileTypes, null))


    }

    override fun renderListing(it: Resource<List<ListItem>>) {

        // A reveal still waiting from an earlier render is cancelled here, so it cannot show the
        // list or hide the shimmer over this newer data.
        revealJob?.cancel()


        val list = when (it.status) {

            Status.LOADING -> {


                // While loading with items already present, a trailing placeholder row is added.
                // For example, 10 items become 11 with PlaceholderItem last. Null or empty data
                // passes through unchanged.
                it.data?.takeIf { it.isNotEmpty() }?.let { items ->


                    items + PlaceholderItem


                } ?: it.data


            }

            else -> {


                it.data


            }
        }


        adapter.setItems(list)


        when {


            // An empty or null list hides the RecyclerView and brings the shimmer back, and no
            // reveal job is started.
            list.isNullOrEmpty() -> {


                setViewVisibility(binding.recyclerView, false)


                showShimmer()


            }

            else -> {


                // Reveal the list after a short delay, then hide the shimmer once it has settled.
                revealJob = viewLifecycleOwner.lifecycleScope.launch {


                    // The job runs in viewLifecycleOwner's scope, so it is cancelled when the view
                    // is destroyed. The list appears 1000 ms after the render, and the shimmer is
                    // hidden 1500 ms after that, 2500 ms in total.
                    delay(1000L)

                    if (binding.swipeRefresh.isRefreshing) {

                        binding.swipeRefresh.isRefreshing = false

                    }

                    setViewVisibility(binding.recyclerView, true)


                    delay(1500L)


                    hideShimmer()


                }


                when {

                    // The first item is checked only in this non-empty branch, so list[0] always
                    // exists here. The pending tutorial shows only when that item is NoopInboxCase
                    // and the user is not in bucket B.
                    list[0] is NoopInboxCase && !switcherUseCase.isBucketB() -> showPendingTutorial()

                }


            }
        }


    }


    private fun applyBottomPadding() {

        binding.recyclerView.setPadding(binding.recyclerView.paddingStart,
            binding.recyclerView.paddingTop,
            binding.recyclerView.paddingEnd,
            calculateBottomPadding(), )


    }

    /**
     * Returns 120.toPx of the context only for design variant B on a listing that includes
     * received_expiring. Otherwise it returns 0, so applying it also clears any earlier bottom
     * padding.
     */
    fun calculateBottomPadding(): Int {


        return if (inboxDesignCase.isVariantB() && profileTypes.contains(ProfileTypeConstants.received_expiring)) 120.toPx(

            requireContext()


        ) else 0


    }

    private fun onFilterClicked(view: View) {


        viewModel.setAction(InboxAction.RefineClicked)

    }

    private fun onSwitcherClicked(view: View) {


        // A parent that can switch to quick respond handles the tap itself. Otherwise the stack
        // inbox action starts. The opened event is tracked in both cases.
        if (parentFragment is ICanSwitchToInboxQR) {


            (parentFragment as ICanSwitchToInboxQR).switchToQR()


        } else {

            startStackInboxAction()


        }

        inboxQROpenCloseTracking.trackEvent(InboxQROpenCloseTracking.Events.opened)


    }

    private fun InboxViewEvent.ShowRefineOptions.buildRefineArgs(): Pair<String, List<StackInboxViewModel.RefineType>> {


        // Each option's type is mapped one to one, so the number of items equals the size of
        // refineOptionList.
        val items = ArrayList<StackInboxViewModel.RefineType>()


        refineOptionList.forEach {

            items.add(

                it.type.toRefineType(), )

        }


        // Refine items keep the order of refineOptionList. A null default option is still mapped.
        val defaultOption = defaultSelection?.type.toRefineType().name


        return defaultOption to items

    }



    override fun createDelegates(): MutableList<AdapterDelegate<List<ListItem>>> {


        // Adapter delegates are checked in list order, and the first one whose type check accepts
        // an item renders it. Changing the order can change which delegate handles an item.
        return mutableListOf(createProfileCardDelegate(this,
            viewModel,
            eventJourney,
            this,
            screen, ),

            headerV2Delegate(viewModel),
            PlaceholderDelegate(),
            createEmptyCaseDelegate(),
            quickRespondNowV2Delegate {

                // Repeats the routing and tracking of onSwitcherClicked for taps on the quick
                // respond row.
                if (parentFragment is ICanSwitchToInboxQR) {


                    (parentFragment as ICanSwitchToInboxQR).switchToQR()


                } else {

                    startStackInboxAction()


                }

                inboxQROpenCloseTracking.trackEvent(InboxQROpenCloseTracking.Events.opened)


            },
            createEndOfListDelegate(
                screen, ) {

                // Reaching the end-of-list row re-applies the bottom padding from
                // calculateBottomPadding.
                applyBottomPadding()


            },
            createRefineEndOfListDelegate(
                GenderEnum.getEnum(preferenceHelper.memberInfo.gender), ) {

                // The refine end-of-list row and the empty-requests row both reset to the default
                // listing. Both use a gender read from memberInfo when the delegates are created.
                refreshWithDefaultListing()


            },
            createFilterSectionDelegate(),

            createEmptyRequestsDelegate(

                GenderEnum.getEnum(preferenceHelper.memberInfo.gender), ) {


                refreshWithDefaultListing()


            },


            )
    }

    override fun redirectTo(subTab: AppConstants.REQUEST_SUB_TABS) {

        // Resolution order is the parent fragment, then the activity, and only then a search of
        // MainActivity's top-level fragments. If the context is not a MainActivity, nothing
        // happens.
        if (parentFragment is IExtNavigationManager) {


            (parentFragment as IExtNavigationManager).redirectTo(subTab)


        } else if (activity is IExtNavigationManager) {


            (activity as IExtNavigationManager).redirectTo(subTab)


        } else {


            (requireContext() as? MainActivity)?.let { mainActivity ->


                mainActivity.supportFragmentManager.fragments.forEach {


                    when (it) {


                        is ProfileListContainerFragment -> {


                            // The tab changes only when the use case supports the sub tab.
                            // Unsupported sub tabs leave the current tab as it is.
                            if (inboxTabPositionUseCase.isSupported(subTab)) {


                                it.setCurrentTab(inboxTabPositionUseCase.positionFor(subTab))


                            }


                        }


                    }


                }


            }

        }


    }


    /**
     * Uses the same resolution order as redirectTo, but the last fallback opens matches from the
     * context instead of searching fragments.
     */
    override fun redirectToMatches() {

        if (parentFragment is IExtNavigationManager) {


            (parentFragment as IExtNavigationManager).redirectToMatches()


        } else if (activity is IExtNavigationManager) {


            (activity as IExtNavigationManager).redirectToMatches()

        } else {


            requireContext().goToMyMatches()


        }

    }


    companion object


}
