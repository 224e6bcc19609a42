/*
 * Shows the active chat list as a swipe-refreshable RecyclerView with a voice-call banner above it
 * and an empty state. State comes from MultiProfileListViewModel through an MviStore into render,
 * which turns the per-profile-type lists into headers, chat rows and a loading placeholder, and
 * hands the same list to the adapter and the sticky-header helper. The value read from
 * voiceCallingExperiment chooses both the banner variant and the chat row delegate. Reporting
 * misuse is a two-step flow: launchReportMisuse keeps the input and starts the report screen with
 * request code 111, then onActivityResult pairs the returned extras with that input and sends the
 * report in the background. Injection runs in onCreate, so every injected field is set before
 * onViewCreated builds the adapter and the banner.
 */
package com.zalvara.android.feature.chat.presentation.active_chat.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.state.ReportMisuseInput
import app.chat.state.ScreenState
import app.chat.state.ShowProfileDetailScreen
import app.chat.state.ShowReportMisuseScreen
import app.inbox.StickyHeaderDecoration2
import app.matches.profilecard.AsyncDifferFactory
import app.matches.profilecard.PlaceholderDelegate
import app.matches.profilecard.PlaceholderItem
import app.ui.extensions.addOnReachEndListener
import app.ui.extensions.scrollToTopOnInsert
import app.cache.profilelist.EmptyMessageEvent
import app.cache.profilelist.ListState
import profilelist.MultiProfileListState
import app.cache.profilelist.MultiProfileListViewModel
import app.cache.profilelist.ShowMessageEvent
import app.cache.profilelist.ViewEvent
import titles.TitleMapper
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.zalvara.android.repo.counts.CountLocalProvider
import com.zalvara.android.tracking.metadata.SCREEN
import com.zalvara.android.ui.base.EventJourneyFragment
import com.zalvara.android.ui.chat.meet.receivers.CallType
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.ui.report_misuse.ReportMisuseActivity
import com.zalvara.android.utils.AppCoroutineDispatchers
import com.zalvara.android.utils.constants.AppConstants
import com.zalvara.android.utils.extensions.toBundle
import com.zalvara.android.utils.extensions.toMap
import java.util.Locale
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Provider
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import tracking.ChatListingTracking
import reportprofile.ReportProfileRequest
import reportprofile.ReportProfileUseCase
import meetbanner.ContactDetailsState
import meetbanner.configureWithDefaults
import meetbanner.setup
import mvi.MviView
import meetsettings.MeetSettingsHost
import mvistore.MviStore
import databinding.FragmentActiveChatBinding
import app.chat.di.Injector
import chatlist.ChatHeaderDelegateFactory
import chatlist.ChatHeaderItem
import chatlist.ChatItem
import chatlist.HeaderDecorationHelper
import voicecallitem.VoiceCallDelegateFactory
import chatdelegate.ChatDelegateFactory
import app.chat.listener.ActionStateListener
import profiledetail.ProfileDetailsIntentHandler
import com.telishaadi.android.R
import items.ListItem
import meet.MeetSettingsListener

/**
 * Acts as the MVI view for the list state, takes ScreenState actions raised by list rows, and
 * hosts the meet settings sheet.
 */
class ActiveChatFragment :
    EventJourneyFragment<FragmentActiveChatBinding>(),
    ActionStateListener<ScreenState>,
    MviView<MultiProfileListState, ViewEvent>,
    MeetSettingsHost {

    private val tag = "ActiveChatFragment"

    @Inject
    lateinit var chatListingTracking: ChatListingTracking

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    @field:Named("voiceCalling")
    lateinit var voiceCallingExperiment: Provider<ExperimentBucket>

    @Inject
    lateinit var countsRepository: CountLocalProvider

    @Inject
    lateinit var mapper: TitleMapper

    @Inject
    lateinit var profileDetailsIntentHandler: ProfileDetailsIntentHandler
    private var reportMisuseData: ReportMisuseInput? = null

    @Inject
    lateinit var reportProfile: ReportProfileUseCase

    @Inject
    lateinit var dispatchersFactory: AppCoroutineDispatchers

    private val chatViewModel by viewModels<MultiProfileListViewModel>(
        ownerProducer = { this },
        factoryProducer = { viewModelFactory }
    )

    /**
     * Scoped to the parent fragment when there is one, otherwise to this fragment, so its owner
     * can outlive this fragment's own view-model store.
     */
    private val voiceCallBannerViewModel by viewModels<ContactDetailsState>(
        ownerProducer = { parentFragment ?: this },
        factoryProducer = { viewModelFactory }
    )

    /**
     * Lazy, so one store exists per fragment instance; each new view binds the same store again
     * with its new viewLifecycleOwner.
     */
    private val stateConnector by lazy {
        MviStore(
            this@ActiveChatFragment,
            chatViewModel
        )
    }

    /**
     * This store is built from binding on each access, so it must be touched only while the view exists.
     * It is only reached in bucket B, from onViewCreated.
     */
    private val voiceCallConnector
        get() = MviStore(
            binding.zalvaraMeetPermissionV2,
            voiceCallBannerViewModel
        )

    /**
     * Receives the same item list as the adapter in setProfileItems, which keeps header lookup in
     * step with adapter positions.
     */
    private val headerDecorationHelper = HeaderDecorationHelper()

    /**
     * Handed to the V2 banner; the settings sheet gets the banner's view model, so changes made
     * there reach the same state the banner renders.
     */
    private val meetSettingsListener = object : MeetSettingsListener {
        override fun openSettingsBottomSheet(callType: CallType) {
            showMeetSettingsBottomSheet(
                this@ActiveChatFragment,
                callType,
                voiceCallBannerViewModel
            )
        }

        override fun setHasShownLaunchBanner() {
            voiceCallBannerViewModel.markLaunchBannerShown()
        }
    }

    private fun inject() {
        Injector.getInjector().inject(this)
    }

    private fun setupRecyclerView() {
        binding.recyclerView.run {
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)

                    // Checked only once scrolling settles. If the first fully visible position is
                    // 3, or there is no layout manager, pull to refresh is disabled until the list
                    // is back at position 0.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val layoutManager = recyclerView.layoutManager as LinearLayoutManager?

                        // enable pull to refresh only when first item is completely visible on screen
                        binding.swipeRefreshLayout.isEnabled = (layoutManager != null
                                && layoutManager.findFirstCompletelyVisibleItemPosition() == 0)
                    }
                }
            })

            itemAnimator = null
            adapter = this@ActiveChatFragment.adapter
            // Asks the view model for the next page each time the list reaches its end.
            addOnReachEndListener {
                chatViewModel.loadMore()
            }
            scrollToTopOnInsert()
            addItemDecoration(
                StickyHeaderDecoration2(
                    binding.recyclerView,
                    headerDecorationHelper
                )
            )
        }
    }

    private fun setupVoiceCallBanner() {
        // Bucket B hides the legacy banner, configures the V2 banner and binds its store to the
        // view lifecycle; every other bucket only sets up the legacy banner.
        if (voiceCallingExperiment.get() == ExperimentBucket.B) {
            binding.zalvaraMeetPermission.visibility = View.GONE
            binding.zalvaraMeetPermissionV2.configureWithDefaults(
                meetSettingsListener = meetSettingsListener,
                viewModel = voiceCallBannerViewModel,
                permissionHelper = permissionHelper
            )
            // The voiceCallConnector getter builds a new store on each access, and this is its
            // only access, so one store is bound per view.
            voiceCallConnector.bind(viewLifecycleOwner)
        } else {
            binding.zalvaraMeetPermission.setup(permissionHelper)
        }

    }

    private fun setupListeners() {
        binding.swipeRefreshLayout.setColorSchemeResources(R.color.app_theme_color)
        // Reloads every profile type; render turns the spinner off again once the lists stop
        // loading or contain profiles.
        binding.swipeRefreshLayout.setOnRefreshListener {
            chatViewModel.refreshProfileTypes()
        }

        binding.emptyState.btnViewMatches.setOnClickListener {
            sentSignalToOpenSelectedPanel(AppConstants.PANEL_ITEMS.MY_MATCHES)
        }
    }

    /**
     * Built on first access from setupRecyclerView and kept by the fragment, so a recreated view
     * reuses the same adapter.
     */
    val adapter: AsyncListDifferDelegationAdapter<ListItem> by lazy {

        val config: AsyncDifferConfig<ListItem> = AsyncDifferFactory
            .createDiffer(object : DiffUtil.ItemCallback<ListItem>() {
                // Identity is full equality, so an item whose content changes counts as a removal
                // plus an insertion, never as an in-place change.
                override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
                    return oldItem == newItem
                }

                @SuppressLint("DiffUtilEquals")
                override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
                    return oldItem == newItem
                }
            })

        val delegatesManager = AdapterDelegatesManager<List<ListItem>>().apply {
            // The row delegate is fixed when the adapter is built; the bucket is read again on its
            // own in setupVoiceCallBanner.
            if (voiceCallingExperiment.get() == ExperimentBucket.B) {
                addDelegate(
                    VoiceCallDelegateFactory.create(
                        this@ActiveChatFragment,
                        eventJourney,
                        false
                    )
                )
            } else {
                addDelegate(
                    ChatDelegateFactory.create(
                        this@ActiveChatFragment,
                        eventJourney,
                        false
                    )
                )
            }

            // Header and placeholder delegates are registered in every bucket.
            addDelegate(ChatHeaderDelegateFactory.create())
            addDelegate(PlaceholderDelegate())
        }

        AsyncListDifferDelegationAdapter(config, delegatesManager)
    }

    override fun getLayoutId(): Int = R.layout.fragment_active_chat

    override fun getTAG(): String = tag

    override fun getScreenID(): SCREEN = SCREEN.ACTIVE_CHAT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inject()
    }

    /**
     * The input is kept for onActivityResult, and each entry of input.data becomes an intent
     * extra. Request code 111 must match the check there.
     */
    private fun launchReportMisuse(input: ReportMisuseInput) {
        reportMisuseData = input
        val intent = Intent(context, ReportMisuseActivity::class.java)

        for ((key, value) in input.data) {
            intent.putExtra(key, value)
        }

        // request code of the report misuse screen
        startActivityForResult(intent, 111)
    }

    override fun onDestroyView() {
        // Runs in every bucket, even when the V2 banner was hidden and never configured, and
        // before the base class teardown.
        binding.zalvaraMeetPermissionV2.clearActions()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Banner, listeners and RecyclerView, which creates the adapter, are all set up before the
        // state store is bound, so the first render finds the adapter attached.
        setupVoiceCallBanner()
        setupListeners()
        setupRecyclerView()
        stateConnector.bind(viewLifecycleOwner)
    }

    /**
     * mutableSetOf keeps insertion order and drops equal items, so sections follow the map's order
     * and PlaceholderItem appears only once. Example: type A has two profiles and is not loading,
     * type B is empty and loading, giving [header A, chat a1, chat a2, placeholder]. A type with
     * no profiles gets no header.
     */
    private fun setProfileItems(data: Map<ProfileTypeConstants, ListState>) {
        val itemSet = mutableSetOf<ListItem>()
        data.forEach { (key, listState) ->
            if (listState.profiles.isNotEmpty()) {
                val header = ChatHeaderItem(mapper.getTitle(key))
                itemSet.add(header)
                itemSet.addAll(listState.profiles.map {
                    ChatItem(it, key)
                })
            }
            if (listState.isLoading) {
                itemSet.add(PlaceholderItem)
            }
        }
        val items = itemSet.toList()
        headerDecorationHelper.setItems(items)
        adapter.setItems(items)
    }

    /**
     * All profiles are counted across the lists first. setProfileItems runs even when the count is
     * zero, so the adapter is cleared as well.
     */
    override fun render(state: MultiProfileListState) {
        log("render: $state")
        val profiles = mutableListOf<Any>()
        state.profileLists.forEach { (_, value) ->
            profiles.addAll(value.profiles)
        }

        setProfileItems(state.profileLists)

        // With zero profiles and one list loading, the spinner shows and the empty state stays
        // hidden. With zero profiles and nothing loading, the empty state shows. Any profile at
        // all shows the list and stops the spinner.
        if (profiles.isEmpty()) {
            binding.swipeRefreshLayout.isRefreshing = state.profileLists.values.count { it.isLoading } > 0
            binding.recyclerView.visibility = View.GONE
            if (state.profileLists.values.none { it.isLoading }) {
                binding.emptyState.root.visibility = View.VISIBLE
            } else {
                binding.emptyState.root.visibility = View.GONE
            }
        } else {
            binding.swipeRefreshLayout.isRefreshing = false
            binding.recyclerView.visibility = View.VISIBLE
            binding.emptyState.root.visibility = View.GONE
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Tracks an open only when the page becomes user-visible while the fragment is already
        // resumed.
        if (isVisibleToUser && isResumed) {
            trackWindowOpen()
        }
    }

    private fun trackWindowOpen() {
        val journey = eventJourney
        // The screen id is lowercased with the default locale before it is sent.
        chatListingTracking.trackScreenOpen(journey, getScreenID().toString().lowercase(Locale.getDefault()))
    }

    override fun onEvent(event: ViewEvent) {
        // Events are dropped unless the fragment is both visible and marked user-visible.
        // EmptyMessageEvent always shows a fixed text.
        if (isVisible && userVisibleHint) {
            log("event: $event")
            when (event) {
                is ShowMessageEvent -> {
                    showMessage(event.message)
                }
                is EmptyMessageEvent -> {
                    showMessage("Loading...")
                }
            }
        }
    }

    /**
     * Returns true only for ShowReportMisuseScreen and ShowProfileDetailScreen; any other state
     * returns false and is left to the caller.
     */
    override fun onActionStateReceived(event: ScreenState): Boolean {
        if (event is ShowReportMisuseScreen) {
            launchReportMisuse(event.input)
        } else if (event is ShowProfileDetailScreen) {
            val intent = profileDetailsIntentHandler.createIntent()
            intent.putExtras(event.data.toBundle())
            startActivity(intent)
        } else {
            return false
        }

        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 111) {
            val result = (data?.toMap() ?: emptyMap())
            val input = reportMisuseData
            // Whether to report depends on a stored input and non-empty result extras, not on
            // resultCode. A missing message or category is sent as an empty string.
            if (input != null && result.isNotEmpty()) {
                val message = (data?.getStringExtra("message") ?: "")
                val category = (data?.getStringExtra("category") ?: "")
                val request = ReportProfileRequest(
                    profileId = input.profileId,
                    category = category,
                    message = message,
                    profileType = input.eventJourney.profileType,
                    journey = input.eventJourney
                )
                // GlobalScope is not tied to this fragment's lifecycle, so leaving the screen does
                // not cancel the report call, which runs on the networkIO dispatcher.
                GlobalScope.launch(dispatchersFactory.networkIO) {
                    reportProfile.report(request)
                }
            }
        }
    }
}
