/*
 * Builds its whole view in code: a CoordinatorLayout whose AppBarLayout header holds the status
 * line and the premium carousel, over a SwipeRefreshLayout around the profile list. Two sources
 * feed the list. The view model's profile list and the banner repository each store their latest
 * value in a field, then call showItems, which merges the two and redraws. The status line reads
 * both the view model's matchesState and those stored profiles. The order of setup matters:
 * onCreate settles the journey before injecting, onCreateView creates the listeners that read the
 * view model, and onViewCreated assigns the view model before any of those listeners can fire.
 */
package com.zalvara.android.ui.matches.revamp

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.chat.block.ProfileDetailIntentFactory
import app.chat.di.Injector
import app.chat.dialog.EventJourney
import app.chat.listener.ActionStateListener
import app.chat.listener.PaymentPlansAction
import app.chat.listener.ProfileCardState
import app.chat.listener.ShowChatEvent
import app.di.ProfilePagingStore
import app.di.ProfileRepository
import app.experiment.ExperimentFlags
import app.inject.lordetor.LordeTorLauncher
import app.matches.profilecard.CarouselAdapter
import app.matches.profilecard.ProfileCardV2Delegate
import app.matches.profilecard.ProfileCardListener
import app.matches.profilecard.PlaceholderDelegate
import app.search.filter.SingleLiveEvent
import app.tracking3.TrackerManager
import banners.BannerDelegates
import cf.HqProfileDependency
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.model.relationship.ActionResponse
import com.zalvara.android.ui.complete_your_profile.CompleteYourProfileHelper
import com.zalvara.android.ui.matches.BaseFragment
import com.zalvara.android.ui.matches.revamp.data.BannerRepo
import com.zalvara.android.ui.matches.revamp.data.ErrorState
import com.zalvara.android.ui.matches.revamp.data.ProfileId
import com.zalvara.android.ui.matches.revamp.data.SuccessState
import com.zalvara.android.ui.payment.pp1_plans.PaymentPlansActivity
import com.zalvara.android.utils.extensions.toBundle
import com.zalvara.android.ui.matches.revamp.data.premiumCarousal.PremiumCarousalLoadMoreData
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.utils.tracking.crossplatform_snow_plow.CrossPlatformProjectTracking
import com.zalvara.android.utils.tracking.snow_plow.TrueViewTracking
import com.zalvara.android.utils.tracking.snow_plow.ViewedUnviewedBatchTracking
import executors.AppExecutors
import items.ListItem
import navigation.Navigator
import titles.TitleMapper
import viewcontact.ViewContactRepo
import javax.inject.Inject

/**
 * A list of match profiles of one type (new matches, my matches, near me, shortlisted...): the
 * cards of [MatchesListViewModel]'s list with [BannerInserter]'s banners, pulled down to refresh
 * and paged in as it scrolls; a line above it tells when the list is empty or failed to load.
 * Above My Matches runs the premium-matches carousel, its last card opening the featured list.
 * Arguments: "profile_type" (the list's type name), "profile_id" (a profile to start from),
 * "from_listing", and the event journey.
 */
class MatchesFragment2 : BaseFragment() {

    /**
     * Every injected field is set by the Injector call in onCreate, so reading any of them earlier
     * throws.
     */
    @Inject lateinit var trueViewTracking: TrueViewTracking
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var cardRepository: ViewContactRepo
    @Inject lateinit var refineHelper: TitleMapper
    @Inject lateinit var memberRepo: ProfileRepository
    @Inject lateinit var intentProvider: ProfileDetailIntentFactory
    @Inject lateinit var preferenceHelper: IPreferenceHelper
    @Inject lateinit var profileRepo: ProfilePagingStore
    @Inject lateinit var featureFlags: ExperimentFlags
    @Inject lateinit var hqTracker: HqProfileDependency
    @Inject lateinit var viewedUnviewedTracking: ViewedUnviewedBatchTracking
    @Inject lateinit var projectTracking: CrossPlatformProjectTracking
    @Inject lateinit var connectDialogLauncher: LordeTorLauncher
    @Inject lateinit var completeProfileHelper: CompleteYourProfileHelper
    @Inject lateinit var boolEvents: SingleLiveEvent<Boolean>
    @Inject lateinit var nudgeCountEvents: SingleLiveEvent<Pair<Boolean, Int>>
    @Inject lateinit var bannerRepo: BannerRepo
    @Inject lateinit var bannerMerger: BannerInserter
    @Inject lateinit var backgroundExecutors: AppExecutors
    @Inject lateinit var analyticsTracker: TrackerManager

    /**
     * Assigned in onViewCreated; the scroll and refresh listeners built in onCreateView read it
     * only when they fire, not when they are created.
     */
    private lateinit var viewModel: MatchesListViewModel
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var statusText: TextView
    private lateinit var carousel: RecyclerView
    private lateinit var list: RecyclerView
    /**
     * Latest profile rows and banners, kept apart so that whichever arrives second can rebuild the
     * merged list; recoBanners stays null until the banner source first emits.
     */
    private var profileItems: List<ListItem> = emptyList()
    private var recoBanners: List<ListItem>? = null

    @get:JvmName("lazyProfileType")
    private val profileType: ProfileTypeConstants by lazy {
        // A missing argument or an unknown name matches no constant and falls back to matches,
        // e.g. no "profile_type" → null → matches.
        val name = arguments?.getString(ARG_PROFILE_TYPE)
        ProfileTypeConstants.values().firstOrNull { it.name == name } ?: ProfileTypeConstants.matches
    }

    /** The cards' chat and plans requests open those screens; other card states stay with the card. */
    private val cardStateListener = object : ActionStateListener<ProfileCardState> {
        override fun onActionStateReceived(state: ProfileCardState): Boolean = when (state) {
            is ShowChatEvent -> {
                // The chat request is passed to the Navigator as a one-item list.
                Navigator.navigate(requireContext(), listOf(state.payload), true)
                true
            }
            is PaymentPlansAction -> {
                // With no extras the intent gets an empty Bundle, so the plans screen opens either
                // way.
                startActivity(Intent(requireContext(), PaymentPlansActivity::class.java).putExtras(state.extras?.toBundle() ?: Bundle()))
                true
            }
            else -> false
        }
    }

    /** Relationship actions on the cards (connect...) are handed to the view model. */
    private val relationshipListener = object : ActionStateListener<Resource<ActionResponse>> {
        // Every relationship result counts as handled here; the view model decides what it
        // changes.
        override fun onActionStateReceived(state: Resource<ActionResponse>): Boolean {
            viewModel.onResourceChanged(state)
            return true
        }
    }

    /**
     * Built on first read in onCreateView, after onCreate has filled in the journey's profile
     * type, so the card and banner delegates get the completed journey.
     */
    private val adapter by lazy {
        ListDelegationAdapter<List<ListItem>>(
            ProfileCardV2Delegate(
                requireActivity() as AppCompatActivity,
                cardStateListener,
                relationshipListener,
                ProfileCardListener(requireContext()),
                profileType,
                eventJourney
            ),
            PlaceholderDelegate(),
            BannerDelegates.journeyBannerDelegate(eventJourney)
        )
    }

    private val carouselAdapter by lazy {
        // Carousel cards are always tagged as discovery_premium, whichever tab hosts them.
        CarouselAdapter(requireActivity(), ProfileCardListener(requireContext()), ProfileTypeConstants.discovery_premium)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // BaseFragment has read the journey from the arguments; it gets this tab's profile type
        // when it has none.
        if (eventJourney.profileType == null) eventJourney = eventJourney.copy(profileType = profileType)
        // Runs after the journey is settled; nothing above this line uses an injected field.
        Injector.getInjector().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        list = RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@MatchesFragment2.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Reports the last visible adapter position so the view model can page in
                    // more; that position counts banner rows too, since the adapter holds the
                    // merged list.
                    viewModel.scrollToPosition((layoutManager as LinearLayoutManager).findLastVisibleItemPosition())
                }
            })
        }
        refreshLayout = SwipeRefreshLayout(requireContext()).apply {
            addView(list, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            // A pull reloads through onFilterChanged; the spinner is cleared in the profileList
            // observer, so it stops once a new list arrives.
            setOnRefreshListener { viewModel.onFilterChanged() }
        }
        // 16 dp in pixels, e.g. 32 px at density 2.0.
        val padding = (16 * resources.displayMetrics.density).toInt()
        statusText = TextView(requireContext()).apply {
            setPadding(padding, padding, padding, padding)
            visibility = View.GONE
        }
        carousel = RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            visibility = View.GONE
        }
        // The status line and the carousel scroll away as the list scrolls.
        val header = AppBarLayout(requireContext()).apply {
            setBackgroundColor(Color.WHITE)
            for (view in listOf(statusText, carousel))
                addView(view, AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .apply { scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL })
        }
        return CoordinatorLayout(requireContext()).apply {
            addView(header, CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            // ScrollingViewBehavior lays the list out below the header and lets the header scroll
            // off as the list scrolls.
            addView(refreshLayout, CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .apply { behavior = AppBarLayout.ScrollingViewBehavior() })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so it outlives the view; each new view re-observes it with
        // viewLifecycleOwner.
        viewModel = ViewModelProvider(this, viewModelFactory).get(MatchesListViewModel::class.java)
        // Tells the view model which tab and journey it serves before any observer is attached.
        viewModel.showProfileTab(profileType, eventJourney)
        viewModel.profileList.observe(viewLifecycleOwner) { items ->
            refreshLayout.isRefreshing = false
            profileItems = items
            showItems()
        }
        // Banners may arrive before or after the profiles; either order ends in showItems with
        // both.
        bannerRepo().observe(viewLifecycleOwner) { banners ->
            recoBanners = banners
            showItems()
        }
        // The status is also redrawn from showItems, as its text depends on the loaded rows as
        // well as the state.
        viewModel.matchesState.observe(viewLifecycleOwner) { showStatus() }
        // Only the matches tab wires the carousel; on the other tabs it stays GONE with no
        // adapter.
        if (profileType == ProfileTypeConstants.matches) {
            carousel.adapter = carouselAdapter
            viewModel.tabItems.observe(viewLifecycleOwner) { cards ->
                carousel.visibility = if (cards.isEmpty()) View.GONE else View.VISIBLE
                // A non-empty list gets PremiumCarousalLoadMoreData appended, e.g. 3 cards → 4
                // items; an empty one hides the carousel and adds nothing.
                carouselAdapter.items = if (cards.isEmpty()) cards else cards + PremiumCarousalLoadMoreData
            }
        }
    }

    override fun onDestroyView() {
        // Taking the adapters off detaches the cards, which then stop listening to their profiles.
        list.adapter = null
        carousel.adapter = null
        super.onDestroyView()
    }

    /** The profiles with the banners the member gets (upgrade banners for free members). */
    private fun showItems() {
        // Before the banners first arrive, recoBanners is null and the inserter gets it as such.
        adapter.items = bannerMerger.insertBanners(profileItems, recoBanners, profileType)
        // The whole list is redrawn on each update from either source.
        adapter.notifyDataSetChanged()
        showStatus()
    }

    /** An error's header and message, or the empty-list text once an empty list has loaded. */
    private fun showStatus() {
        // A state other than ErrorState or SuccessState (or none yet) leaves no text, so the line
        // is hidden.
        val text = when (val state = viewModel.matchesState.value) {
            is ErrorState -> listOfNotNull(state.header, state.message).joinToString("\n")
            is SuccessState -> if (profileItems.none { it is ProfileId }) {
                MatchesScreenHelper.getNoResultData(requireContext(), profileType).labelText
            } else null
            else -> null
        }
        statusText.text = text
        // A null or blank text hides the line, which frees the header's space.
        statusText.visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
    }

    /** A profile opened from the list came back changed (an action on it): the list is reloaded. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result can arrive before onViewCreated has set the view model; the isInitialized check
        // skips the reload then, as reading an unset lateinit throws.
        if (resultCode == Activity.RESULT_OK && ::viewModel.isInitialized) {
            viewModel.refreshList()
        }
    }

    companion object {
        const val ARG_PROFILE_TYPE = "profile_type"
        const val ARG_PROFILE_ID = "profile_id"
        const val ARG_FROM_LISTING = "from_listing"

        @JvmStatic
        fun newInstance(profileType: ProfileTypeConstants, profileId: String?, fromListing: Boolean): MatchesFragment2 =
            MatchesFragment2().apply {
                arguments = Bundle().apply {
                    // Stored by enum name and read back by matching the name in profileType.
                    putString(ARG_PROFILE_TYPE, profileType.name)
                    putString(ARG_PROFILE_ID, profileId)
                    putBoolean(ARG_FROM_LISTING, fromListing)
                }
            }
    }
}
