/*
 * Shows one inbox listing in a RecyclerView driven by an injected MultiListInboxViewModel.
 * onCreate reads the screen and profile types from the arguments. onViewCreated injects
 * dependencies, builds the delegate adapter, then collects one-off events and observes list state
 * from the view model. List state is rendered into the adapter, while events open dialogs, payment
 * referral, the report screen or upload prompts. Tapping a profile opens a detail activity with
 * the ids of all profile and banner rows, and its result scrolls the list back to the profile last
 * viewed.
 */
package com.zalvara.android.ui.inbox.received.revamp.v1

import app.chat.listener.ActionStateListener
import app.chat.listener.PaymentPlansAction
import app.chat.listener.ProfileCardState
import app.chat.listener.ShowChatEvent
import actions.ShowListState
import app.chat.listener.ShowReportMisuseState
import cardstate.ActionResponseCardState
import com.zalvara.android.ui.profile.pager.showAlertPopup
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager
import com.melvozo.helpers.arch.Status
import com.zalvara.android.MyApplication
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.tracking.TrackableEvent
import com.zalvara.android.tracking.metadata.SCREEN
import com.zalvara.android.ui.custom.PreCachingLayoutManager
import com.zalvara.android.ui.inbox.received.revamp.INBOX_SCREEN
import com.zalvara.android.ui.inbox.received.revamp.sorting.Sort
import com.zalvara.android.ui.inbox.received.revamp.v2.MultiInboxListingFragmentV2
import com.zalvara.android.ui.inbox.received.switcher.ICanSwitchToInboxQR
import app.inbox.switcher.ItsAMatchBucketChecker
import com.zalvara.android.ui.inbox.stack.IExtNavigationManager
import com.zalvara.android.ui.inbox.stack.StackInboxActivity
import com.zalvara.android.ui.inbox.trackings.InboxQROpenCloseTracking
import com.zalvara.android.ui.inbox.trackings.InboxReceivedFiltersTracking
import com.zalvara.android.ui.main.MainActivity
import com.zalvara.android.ui.matches.BaseFragment
import com.zalvara.android.ui.matches.revamp.ProfileListContainerFragment
import com.zalvara.android.ui.matches.revamp.data.BannerId
import com.zalvara.android.ui.matches.revamp.data.InboxProfileId
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.ui.report_misuse.ReportMisuseActivity
import com.zalvara.android.utils.PaymentUtils
import com.zalvara.android.utils.ZalvaraUtils
import com.zalvara.android.utils.constants.AppConstants
import com.zalvara.android.utils.extensions.toMap
import com.telishaadi.android.R
import app.inject.lordetor.LordeTorLauncher
import databinding.FragmentInboxListingBinding
import app.delegates.createEmptyCaseDelegate
import app.matches.profilecard.PlaceholderDelegate
import app.delegates.quickRespondNowDelegate
import delegates.QuickRespondNowItem
import app.delegates.headerDelegate
import app.inbox.InboxAction
import app.inbox.InboxDesignCase
import app.inbox.InboxHeaderAdapterDelegate
import app.inbox.InboxListState
import app.inbox.InboxViewEvent
import app.inbox.ProfileOrBannerDiffCallback
import app.inbox.ProfileTypeFilter
import app.inbox.RefineOption
import inbox.ScreenProfileTypeMapper
import app.inbox.StickyHeaderDecoration2
import inboxusecase.InboxTabPositionUseCase
import app.chat.di.Injector
import items.ListItem
import app.chat.dialog.EventJourney
import kotlinx.coroutines.launch
import livedata.toLiveData
import navigation.Navigator
import app.matches.profilecard.AsyncDifferFactory
import app.matches.profilecard.PlaceholderItem
import app.matches.profilecard.ProfileClickListener
import app.delegates.ProfileViewInflater
import app.chat.block.ProfileDetailIntentFactory
import app.inject.phonebook.runDelayed
import app.tracking3.TrackerManager
import app.di.inbox.MultiListInboxViewModel
import javax.inject.Inject

open class MultiInboxListingFragment : BaseFragment(), ProfileClickListener, ActionStateListener<ProfileCardState> {



    @Inject
    lateinit var profileDetailsIntentHandler: ProfileDetailIntentFactory
    @Inject
    lateinit var inboxReceivedFiltersTracking: InboxReceivedFiltersTracking
    @Inject
    lateinit var inboxQROpenCloseTracking: InboxQROpenCloseTracking
    @Inject
    lateinit var switcherUseCase: ItsAMatchBucketChecker
    @Inject
    lateinit var inboxListingDefaultFilterCase: ProfileTypeFilter
    @Inject
    lateinit var trackerManager: TrackerManager

    /**
     * Holds the adapter position of the profile last opened or last located after returning from
     * detail; written by openProfileDetail and checkIfFound.
     */
    private val selectedPosition = IntArray(1)
    /**
     * When true, a ProfileOpen result is dropped without scrolling; openProfileDetail resets it to
     * false before each launch.
     */
    private var ignoreActivityResult = false
    protected lateinit var binding: FragmentInboxListingBinding
    /**
     * Set by readInputArguments in onCreate, so it is available before the view is created and
     * passed to viewModel.initialize.
     */
    lateinit var screen: INBOX_SCREEN
    lateinit var profileTypes: List<ProfileTypeConstants>

    @Inject
    lateinit var lordeTorLauncher: LordeTorLauncher

    private val tag = "MutliInbox"

    /**
     * Request codes that route results in onActivityResult.
     */
    companion object {
        private const val ProfileOpen = 924
        private const val StartTutorial = 2020
        private const val REPORT_MISUSE_REQUEST_CODE = 111
    }

    /**
     * Subclasses override this to change the header mode handed to viewModel.initialize in
     * attachSource.
     */
    protected open fun getInboxListingHeaderMode() = MultiInboxListingFragmentV2.InboxListingHeaderMode.enabled

    @Inject
    lateinit var viewModel: MultiListInboxViewModel

    @Inject
    lateinit var preferenceHelper: AppPreferenceHelper

    @Inject
    lateinit var inboxDesignCase: InboxDesignCase

    /**
     * Handles one-off events from the view model's event flow; event types not matched here are
     * ignored.
     */
    protected open fun dispatchEvent(event: InboxViewEvent) {
        when (event) {
            is InboxViewEvent.ErrorState -> {
                // An error is only shown when the fragment is marked visible to the user and
                // canShowErrorDialog allows it.
                if (userVisibleHint && canShowErrorDialog()) {
                    showAlertPopup(event.title, event.msg)
                }
            }
            is InboxViewEvent.ShowRefineOptions -> {
                showSourceChooserDialog(event.refineOptionList)
                inboxReceivedFiltersTracking.trackOpenedIfReceived(profileTypes)
            }
            is InboxViewEvent.ShowProfileUpgradeState -> {
                openPaymentReferral(event.data)
            }
            is InboxViewEvent.ShowLordeTorUpload -> {
                // Uses the child fragment manager and this fragment as lifecycle owner, so the
                // upload trigger follows this fragment's lifecycle.
                lordeTorLauncher.observeTrigger(
                    profileId = event.profileId,
                    fragmentManager = childFragmentManager,
                    lifecycleOwner = this,
                    eventReference = eventJourney.source,
                )
            }
            else -> Unit
        }
    }



    /**
     * Assigned in setupListing during onViewCreated; touching it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: InboxHeaderAdapterDelegate
    @Inject
    lateinit var inboxTabPositionUseCase: InboxTabPositionUseCase

    /**
     * Works only when hosted in MainActivity: every ProfileListContainerFragment there is moved to
     * the tab's position, and only if the use case knows that tab.
     */
    private fun switchToSubTab(tabs: AppConstants.REQUEST_SUB_TABS) {
        if (requireContext() is MainActivity) {
            (requireContext() as MainActivity).supportFragmentManager.fragments?.forEach { fragment ->
                if (fragment is ProfileListContainerFragment) {
                    if (inboxTabPositionUseCase.hasTab(tabs)) {
                        fragment.setCurrentTab(inboxTabPositionUseCase.getTabPosition(tabs))
                    }
                }
            }
        }
    }

    /**
     * Opens StackInboxActivity for a StartTutorial result with a slide-up transition; does nothing
     * when the fragment is not attached to an activity.
     */
    val startStackInboxAction: () -> Unit = {
        activity?.let {
            startActivityForResult(
                Intent(it, StackInboxActivity::class.java),
                StartTutorial
            )
            it.overridePendingTransition(R.anim.similar_slide_up, R.anim.anim_stay)
        }
    }

    private fun handleRedirect(s: String?) {
        // valueOf throws IllegalArgumentException if the redirect string is not a REQUEST_SUB_TABS
        // name.
        if (s != null) switchToSubTab(AppConstants.REQUEST_SUB_TABS.valueOf(s))
    }

    /**
     * Clamps the returned position to the last adapter index before searching, e.g. 10 items and
     * position 15 gives 9; an empty list gives -1 and no search.
     */
    private fun afterComingFromDetail(profileId: String, position: Int) {
        val maxIndex = adapter.items.size - 1
        var pos = position
        if(pos >= maxIndex) {
            pos = maxIndex
        }
        if (pos >= 0) findAndScrollToItem(pos, profileId)
    }

    // Looks for the profile from pos onwards first, then backwards from pos.
    private fun findAndScrollToItem(pos: Int, profileId: String) {
        var found = false
        val itemCount = adapter.itemCount
        if (pos < itemCount) {
            var i = pos
            while (i < itemCount && !found) {
                found = checkIfFound(i, profileId)
                ++i
            }
        }
        // The backward pass starts at pos again, so pos is checked twice when the forward pass
        // fails; e.g. pos 5 checks 5 up to the end, then 5 down to 0.
        if (!found && pos >= 0) {
            var i = pos
            while (i >= 0 && !found) {
                found = checkIfFound(i, profileId)
                --i
            }
        }
    }

    /**
     * Only InboxProfileId and BannerId rows carry an id; on a match the position is recorded and
     * the list scrolls there.
     */
    private fun checkIfFound(
        i: Int,
        profileId: String
    ): Boolean {
        if (adapter.items[i] is InboxProfileId || adapter.items[i] is BannerId) {
            val id =
                if (adapter.items[i] is InboxProfileId) (adapter.items[i] as InboxProfileId).id else (adapter.items[i] as BannerId).id
            if (id == profileId) {
                selectedPosition[0] = i
                binding.recyclerView.scrollToPosition(i)
                return true
            }
        }
        return false
    }

    /**
     * Reloads the listing for this fragment's profileTypes; a null sort is passed through to the
     * Refresh action as is.
     */
    protected fun refreshWithDefaultListing(sort: Sort? = null) {
        viewModel.setAction(InboxAction.Refresh(profileTypes, sort))
    }

    /**
     * Subclasses override this to change the row types; order matters only as registration order
     * in the AdapterDelegatesManager.
     */
    open fun createDelegates(): List<AdapterDelegate<List<ListItem>>> {
        return listOf(
            createEmptyCaseDelegate(),
            headerDelegate(viewModel),
            ProfileViewInflater(),
            PlaceholderDelegate(),
            quickRespondNowDelegate {
                // A parent that can switch to the quick-respond view handles the tap; otherwise
                // the stack inbox activity opens, and the open is tracked in both cases.
                if (parentFragment is ICanSwitchToInboxQR) {
                    (parentFragment as ICanSwitchToInboxQR).switchToQR()
                } else startStackInboxAction()
                inboxQROpenCloseTracking.trackEvent(InboxQROpenCloseTracking.Events.opened)

            }
        )
    }


    /**
     * Events are collected in the lifecycleScope of viewLifecycleOwner. State is observed with
     * viewLifecycleOwner. Both are tied to the view.
     */
    private fun attachSource() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Null events from the flow are skipped; collection stops when the view's lifecycle
            // scope is cancelled.
            viewModel.getEventFlow().collect { it?.let { event -> dispatchEvent(event) } }
        }
        // Uses the screen and profile types read in onCreate, so readInputArguments must have run
        // first.
        viewModel.initialize(
            listingsToBeLoaded = profileTypes, screen = screen, eventJourney = eventJourney, isHeaderEnabled = getInboxListingHeaderMode()
        )

        viewModel.getListState().observe(viewLifecycleOwner) {
            onStateChanged(it)
        }
    }

    /**
     * Only ListState is rendered; any other state is just logged.
     */
    private fun onStateChanged(state: InboxListState) {
        log(state.toString())
        if (state is InboxListState.ListState) {
            renderListing(state.list)
        }
    }

    private fun setupListing() {
        val delegates = AdapterDelegatesManager<List<ListItem>>()

        createDelegates().forEach {
            delegates.addDelegate(it)
        }

        // The view model is passed for two constructor parameters; the differ compares rows with
        // ProfileOrBannerDiffCallback.
        adapter = InboxHeaderAdapterDelegate(
            viewModel,
            viewModel,
            AsyncDifferFactory.createDiffer(ProfileOrBannerDiffCallback()),
            delegates,
            inboxDesignCase
        )

        binding.recyclerView.layoutManager = PreCachingLayoutManager(requireContext(), 1200)
        binding.recyclerView.adapter = adapter
        setupRecyclerDecoration()
        binding.swipeRefresh.setColorSchemeResources(R.color.app_theme_color)
        // This listener stays in place even if a subclass overrides setupRecyclerDecoration
        // without setting one.
        binding.swipeRefresh.setOnRefreshListener { refreshWithDefaultListing() }
    }

    /**
     * A missing inbox_screen argument throws IllegalArgumentException, and an unknown name throws
     * from valueOf; profile_types is read at the top level, else from the nested data bundle, and
     * defaults to an empty list.
     */
    protected open fun readInputArguments() {
        log(arguments?.toMap().toString())
        screen = arguments?.getString("inbox_screen")?.let { INBOX_SCREEN.valueOf(it) }
            ?: throw IllegalArgumentException("Screen Id is important.")
        val types = arguments?.getStringArrayList("profile_types")
            ?: arguments?.getBundle("data")?.getStringArrayList("profile_types")
        profileTypes = types?.map { ProfileTypeConstants.valueOf(it) } ?: emptyList()
    }

    protected open fun setupRecyclerDecoration() {
        // The sticky header decoration reads from the adapter, so this must run after the adapter
        // is assigned in setupListing.
        binding.recyclerView.addItemDecoration(StickyHeaderDecoration2(binding.recyclerView, adapter))
        binding.swipeRefresh.setColorSchemeResources(R.color.app_theme_color)
        binding.swipeRefresh.setOnRefreshListener { refreshWithDefaultListing() }
    }

    protected fun showPendingTutorial() {
        // The pending flag is cleared before launching, so the stack inbox opens once per pending
        // request.
        if (MyApplication.hasPendingStackInbox()) {
            MyApplication.setPendingStackInbox(false)
            startStackInboxAction()
        }
    }

    override fun getTAG(): String {
        return tag
    }

    protected fun setViewVisibility(view: View, visible: Boolean) {
        // Applies the visibility after a 200 ms delay through VisibilityAction.
        runDelayed(
            200L,
            VisibilityAction(
                view,
                visible
            )
        )
    }


    private fun showSourceChooserDialog(list: List<RefineOption>) {
        val builder = AlertDialog.Builder(requireContext())
        // Labels keep the order of list, so the chosen index maps straight back to its
        // RefineOption.
        val items: Array<String> = list.map { option -> option.label }.toTypedArray()
        builder.setItems(items) { _, which ->
            handleSourceSelection(list, which)
        }
        builder.create().show()
    }

    protected fun handleSourceSelection(list: List<RefineOption>, which: Int) {
        // Picking the default inbox filter reloads the default listing; any other filter selects
        // that listing, and the choice is tracked either way.
        if(inboxListingDefaultFilterCase.isInboxType(list[which].filter)) {
            refreshWithDefaultListing()
        } else {
            viewModel.setAction(InboxAction.ProfileSelected(list[which].filter))
        }
        inboxReceivedFiltersTracking.trackFilterSelected(list[which])
    }

    /**
     * [handleSourceSelection] for the option of [list] that shows [filter], as the refine sheets
     * report it; a listing not among the options refreshes the default listing.
     */
    protected fun handleSourceSelection(list: List<RefineOption>, filter: ProfileTypeConstants) {
        val which = list.indexOfFirst { it.filter == filter }
        // When the filter is absent, indexOfFirst gives -1, so the default listing reloads and no
        // filter selection is tracked.
        if (which >= 0) handleSourceSelection(list, which) else refreshWithDefaultListing()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are handled by request code alone; resultCode is not checked.
        when (requestCode) {
            REPORT_MISUSE_REQUEST_CODE -> {
                // Every extra returned by the report screen becomes the payload; an empty payload
                // triggers no report action.
                val payload = data.toMap()
                if(payload.isNotEmpty()) {
                    viewModel.onActionClick("report", payload, false, "")
                }
            }
            ProfileOpen -> {
                if (data == null || ignoreActivityResult) {
                    return
                }
                // Missing extras fall back to position 0 and an empty profile id.
                val pos = data.getIntExtra("selected_position", 0)
                val profileId = data.getStringExtra("profile_id")
                afterComingFromDetail(profileId ?: "", pos)
            }
            StartTutorial -> {
                // Returning from the stack inbox always reloads the default listing, then follows
                // a redirectTo extra if one is present.
                refreshWithDefaultListing()
                data?.let {
                    if (it.hasExtra(IExtNavigationManager.IntentKeys.redirectTo.name)) {
                        handleRedirect(
                            it.getStringExtra(IExtNavigationManager.IntentKeys.redirectTo.name)
                        )
                    }
                }
            }
        }
    }

    private fun openReportMisuse(state: ShowReportMisuseState) {

        val intent = Intent(context, ReportMisuseActivity::class.java)
        // Every extra from the state is copied into the intent.
        for (key in state.extras.keys) {
            intent.putExtra(key, state.extras[key])
        }
        // Stores the profile id before launching, for the report action taken when the result
        // comes back.
        viewModel.setProfileId(state.profileId)
        startActivityForResult(intent, REPORT_MISUSE_REQUEST_CODE)

    }

    /**
     * Missing map entries fall back to the journey source, an empty profile id and an empty event
     * button.
     */
    private fun openPaymentReferral(data: Map<String, String>?) {
        ZalvaraUtils.showPaymentActivityReferral(
            context,
            data?.get("source") ?: eventJourney.source,
            data?.get("profile_id") ?: "",
            PaymentUtils.getPaymentReferralModel(eventJourney, data?.get("event_button") ?: ""),
        )
    }

    /**
     * The profile type is derived only from the screen.
     */
    override fun getProfileType(): ProfileTypeConstants =
        ScreenProfileTypeMapper.toProfileType(screen)

    override fun getScreenID(): SCREEN = SCREEN.INBOX

    /**
     * Only the id, position and type are used; the card view, journey and blur flag are ignored.
     */
    override fun openProfile(
        profileCard: View,
        profileId: String,
        pos: Int,
        profileType: ProfileTypeConstants,
        eventJourney: EventJourney?,
        isBlurred: Boolean
    ) {
        openProfileDetail(profileId, pos, profileType)
    }

    /**
     * Sends the ids of all profile and banner rows so the detail screen receives the full list;
     * selected_position stays an adapter position that counts other rows, e.g. rows [header, A, B]
     * with pos 1 give profiles [A, B] and selected_position 1.
     */
    open fun openProfileDetail(profileId: String, pos: Int, profileType: ProfileTypeConstants) {
        trackProfileView(profileId)
        selectedPosition[0] = pos
        val intent: Intent = profileDetailsIntentHandler.createIntent()
        val bundle = Bundle()
        bundle.putString("profile_type", profileType.toString())
        bundle.putString("profile_id", profileId)
        bundle.putInt("selected_position", pos)

        val items = adapter.items
        val list = ArrayList<ListItem>()
        items?.forEach {
            if (it is InboxProfileId || it is BannerId) {
                list.add(it)
            }
        }
        val profileIds = list.map { when (it) {
            is InboxProfileId -> it.id
            is BannerId -> it.id
            else -> ""
        } }
        bundle.putStringArrayList("profiles",  ArrayList(profileIds))

        intent.putExtras(bundle)
        ignoreActivityResult = false
        // A shared-element scene transition is used only above Lollipop.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(requireActivity())
            startActivityForResult(intent, ProfileOpen, options.toBundle())
        } else {
            startActivityForResult(intent, ProfileOpen)
        }
    }

    /**
     * Entries put later replace earlier ones: journey data can replace profile_id, and event_type
     * always ends up as profile_view_from_list.
     */
    private fun trackProfileView(profileId: String) {
        val map = HashMap<String, String>()
        map["profile_id"] = profileId
        map.putAll(eventJourney.trackingData)
        map["event_type"] = TrackableEvent.profile_view_from_list.toString()
        trackerManager.dispatch(map)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readInputArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentInboxListingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        // Runs before super.onDestroy so the view model records the screen view while the fragment
        // still exists.
        viewModel.trackScreenViewedIfNeeded()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Banners are cleared together with the view, before super.onDestroyView.
        viewModel.clearBanners()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Replays the visibility hint now that isResumed is true, so a hint set before resuming
        // still marks the screen as viewed.
        setUserVisibleHint(userVisibleHint)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection must come before setupListing and attachSource, since both use injected
        // fields.
        registerEventBus()

        setupListing()
        attachSource()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The screen counts as viewed only when it is both visible to the user and resumed.
        if (isVisibleToUser && isResumed) {
            viewModel.markScreenViewed()
        }
    }

    private fun registerEventBus() {
        // Fills this fragment's @Inject fields; they stay unset until onViewCreated reaches this
        // call.
        Injector.component().inject(this)
    }

    /**
     * While loading with existing rows, a placeholder row is appended, e.g. three rows become
     * four; an empty or null list shows the refresh spinner and hides the list, and a non-empty
     * list does the reverse.
     */
    protected open fun renderListing(it: Resource<List<ListItem>>) {
        val renderItems = if (it.status == Status.LOADING) {
            if (it.data?.isEmpty() == false) {
                it.data!! + PlaceholderItem
            } else {
                it.data
            }
        } else it.data
        adapter.setItems(renderItems)
        if (renderItems.isNullOrEmpty()) {
            binding.swipeRefresh.isRefreshing = true
            setViewVisibility(binding.recyclerView, false)
        } else {
            binding.swipeRefresh.isRefreshing = false
            setViewVisibility(binding.recyclerView, true)
            // A quick-respond row at the top shows any pending stack inbox tutorial, except in
            // bucket B.
            if(renderItems[0] is QuickRespondNowItem) {
                if(switcherUseCase.isBucketB()) {
                    return
                }
                showPendingTutorial()
            }
        }
    }

    @SuppressLint("WrongConstant")
    override fun onActionStateReceived(state: ProfileCardState): Boolean {
        when (state) {
            is ShowChatEvent -> {
                // Values are converted to strings to fit the payment referral map.
                openPaymentReferral(state.data.mapValues { it.value.toString() })
            }
            is PaymentPlansAction -> {
                // The source depends on the screen, and a source in the state's data replaces it
                // because putAll runs afterwards.
                val map = mutableMapOf(
                    "source" to if (screen == INBOX_SCREEN.ACCEPTED) "app_2waypay_accepted" else "app_2waypay_invitation"
                )
                state.data?.let { map.putAll(it) }
                openPaymentReferral(data = map)
            }
            is ShowReportMisuseState -> {
                openReportMisuse(state)
            }
            is ActionResponseCardState -> {
                // A snackbar is shown only when the view model has a message for the key.
                viewModel.getActionMessage(state.key)?.let {
                    Snackbar.make(
                        binding.root,
                        it,
                        Snackbar.LENGTH_SHORT
                    )
                        .show()
                }
            }
            is ShowListState -> {
                Navigator.openList(requireContext(), state.data.toList(), true)
            }
            else -> return false
        }
        return true
    }
}
