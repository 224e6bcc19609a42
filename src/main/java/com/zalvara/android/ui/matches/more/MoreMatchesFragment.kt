/*
 * Shows one card per profile type taken from the fragment arguments, and routes the cards' clicks
 * and state events to detail, matches, payment and chat screens. onViewCreated reads the arguments
 * into profileTypes and expands them into profileApiCallList, wires the RecyclerView and swipe
 * refresh, then calls refresh. refresh hands profileApiCallList to repo and rebuilds the shared
 * profiles list that the lazy adapter renders. The adapter reports back through three listeners:
 * stateListener for navigation and removal, actionStateListener for action responses, and the
 * fragment itself for ProfileCardState. Any global broadcast event triggers refresh again, and
 * onDestroy clears and reloads every type in the API list.
 */
package com.zalvara.android.ui.matches.more

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.chat.block.ProfileDetailIntentFactory
import app.chat.block.ProfileViewModelContract
import app.chat.di.Injector
import app.chat.dialog.EventJourney
import app.chat.listener.ProfileCardState
import app.chat.listener.ActionStateListener
import app.chat.listener.PaymentPlansAction
import app.chat.listener.ShowChatEvent
import app.di.core.GlobalBroadcast
import app.inject.itsamatch.MatchesAdapter
import app.inject.itsamatch.MatchesUiState
import app.inject.itsamatch.OpenProfile
import app.inject.itsamatch.OpenEltaLix
import app.inject.itsamatch.RemoveCardStateWithType
import app.injection.ProfileTypeMapper
import app.matches.profilecard.ProfileClickListener
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.model.relationship.ACTIONS
import com.zalvara.android.model.relationship.ActionResponse
import com.zalvara.android.tracking.metadata.SCREEN
import com.zalvara.android.tracking.metadata.TAB
import com.zalvara.android.ui.app_rating.AppRatingEvent
import com.zalvara.android.ui.matches.BaseFragment
import com.zalvara.android.ui.matches.revamp.MatchesActivity2
import com.zalvara.android.ui.payment.pp1_plans.PaymentPlansActivity
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.utils.AppCoroutineDispatchers
import com.zalvara.android.utils.extensions.toBundle
import com.zalvara.android.utils.tracking.snow_plow.TrueViewTracking
import apprating.AppRatingLauncher
import `in`.dortarix.hypersdk.R
import javax.inject.Inject
import kotlinx.coroutines.launch
import journeycompat.EventCompat
import navigation.Navigator
import databinding.MoreMatchesBinding

/**
 * The fragment is passed to the adapter twice: once as its ProfileClickListener, through
 * openProfile, and once as its ProfileCardState listener, through onActionStateReceived.
 */
class MoreMatchesFragment : BaseFragment(), ProfileClickListener ,ActionStateListener<ProfileCardState>{

    /**
     * Assigned in onCreateView, so it must not be read before the view exists.
     */
    lateinit var binding: MoreMatchesBinding

    @Inject
    lateinit var appCoroutineDispatchers: AppCoroutineDispatchers

    @Inject
    lateinit var globalBroadcast: GlobalBroadcast

    /**
     * Filled by loadArguments in argument order, and copied into profiles on every refresh, one
     * adapter item per type.
     */
    lateinit var profileTypes: List<ProfileTypeConstants>

    private val tag = "MoreMatches"

    /**
     * The adapter is created on first access in setupRecyclerView and holds the same profiles
     * instance, so refresh and removeProfile only have to mutate that list and notify.
     */
    val adapter by lazy {
        MatchesAdapter(
            profiles,
            this,
            stateListener,
            actionStateListener,
            this,
            eventJourney, getTabID() ?: TAB.MATCHES
        )
    }

    @Inject
    lateinit var repo: ProfileViewModelContract

    @Inject
    lateinit var profileDetailsIntentHandler: ProfileDetailIntentFactory

    @Inject
    lateinit var appRatingLauncher: AppRatingLauncher

    @Inject
    lateinit var trueViewTracking: TrueViewTracking

    @Inject
    lateinit var typeFinder: ProfileTypeMapper

    /**
     * For each section type, its unviewed and viewed counterparts from typeFinder, with nulls
     * dropped: two types that map to two and to one counterpart give three entries.
     */
    private lateinit var profileApiCallList: List<ProfileTypeConstants>


    @Inject
    lateinit var eventJourneyCompat: EventCompat

    private val profiles = ArrayList<ProfileTypeConstants>()

    /**
     * Only SUCCESS responses that carry data are inspected: ACCEPT and CONNECT each launch their
     * matching rating event, and other actions are ignored. The only return is false.
     */
    private val actionStateListener =
        object : ActionStateListener<Resource<ActionResponse>> {
            override fun onActionStateReceived(state: Resource<ActionResponse>): Boolean {
                log(state.toString())
                if (state.status == Status.SUCCESS) {
                    state.data?.let {
                        when (it.actions) {
                            ACTIONS.ACCEPT -> {
                                appRatingLauncher.launch(AppRatingEvent.Accept)
                            }
                            ACTIONS.CONNECT -> {
                                appRatingLauncher.launch(AppRatingEvent.Connect)
                            }
                            else -> {
                            }
                        }
                    }
                }
                return false
            }
        }

    /**
     * Returns true for the three states it handles and false for any other MatchesUiState.
     */
    private val stateListener: ActionStateListener<MatchesUiState> = object : ActionStateListener<MatchesUiState> {
        override fun onActionStateReceived(state: MatchesUiState): Boolean {
            log(state.toString())
            return when (state) {
                is OpenProfile -> {
                    openProfileDetails(state)
                    true
                }
                is OpenEltaLix -> {
                    openMatches(state)
                    true
                }
                is RemoveCardStateWithType -> {
                    removeProfile(state)
                    true
                }
                else -> {
                    false
                }
            }
        }
    }

    /**
     * Request codes that separate the detail screen from the matches screen; onActivityResult only
     * forwards to super, so neither result is read here.
     */
    private val profileRequestCode = 23

    private val matchesRequestCode = 232

    @Inject
    lateinit var preferenceHelper: AppPreferenceHelper


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to happen before onViewCreated, which uses repo, typeFinder and the other
        // injected fields.
        Injector.getInjector().inject(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Payment plans open with the state's extras when they are present, and chat opens for the
     * single profileId with isMember set to true. Any other state returns false.
     */
    override fun onActionStateReceived(state: ProfileCardState): Boolean {
        log(state.toString())
        return when (state) {
            is PaymentPlansAction -> {
                startActivity(
                    Intent(requireContext(), PaymentPlansActivity::class.java).apply {
                        // When extras is null, the activity starts without any extras.
                        state.extras?.toBundle()?.let {
                            putExtras(it)
                        }
                    }
                )
                true

            }
            is ShowChatEvent -> {
                Navigator.showChat(requireContext(), listOf(state.profileId), isMember = true)
                true

            }
            else -> false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated without attaching; container only supplies layout parameters.
        binding = MoreMatchesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        // Every unviewed and viewed type is cleared in repo and then loaded again, so the next
        // screen that reads them gets fresh lists.
        for (type in profileApiCallList) {
            repo.clearList(type)
            repo.loadProfiles(type)
        }
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run first, because setupRecyclerView and refresh read profileTypes and
        // profileApiCallList, which loadArguments sets.
        loadArguments()
        setupRecyclerView()
        setupSwipeRefresh()
        refresh()
        subscribeToBroadcasts()
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Turns off the default animations for notifyItemRemoved and notifyDataSetChanged.
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.adapter = adapter
    }

    private fun setupSwipeRefresh() {
        binding.swipeRefresh.setColorSchemeColors(
            ContextCompat.getColor(
                requireContext(),
                R.color.colorPrimary
            )
        )
        // refresh sets isRefreshing to false straight away, so the spinner stops as soon as the
        // list is rebuilt.
        binding.swipeRefresh.setOnRefreshListener {
            refresh()
        }
    }

    /**
     * Handles OpenProfile from the adapter. Unlike openProfile, it marks the detail screen as
     * static and passes a one-item profiles list instead of a selected position.
     */
    private fun openProfileDetails(it: OpenProfile) {
        trackProfileView(it.profileId, it.eventJourney)
        val intent = profileDetailsIntentHandler.createIntent().apply {
            putExtra("profile_type", it.eltaLixType.toString())
            putExtra("static", true)
            putExtra("profile_id", it.profileId)
            putStringArrayListExtra("profiles", arrayListOf(it.profileId))
            putEventJourney(it.eventJourney)
        }
        // Builds where SDK_INT is above LOLLIPOP, that is 22 and up, get a scene transition; API
        // 21 and older start without one.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            val swipeOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(requireActivity())
            startActivityForResult(intent, profileRequestCode, swipeOptions.toBundle(), false)
        } else {
            startActivityForResult(
                intent,
                profileRequestCode,
                false
            )
        }
    }

    private fun openMatches(it: OpenEltaLix) {
        val intent = Intent(requireContext(), MatchesActivity2::class.java).apply {
            putExtra("profile_type", it.eltaLixType.toString())
            putExtra("from_listing", true)
            // The matches screen gets a child journey built from this fragment's eventJourney.
            putEventJourney(eventJourneyCompat.createJourney(eventJourney, this@MoreMatchesFragment))
        }
        startActivityForResult(
            intent,
            matchesRequestCode,
            false
        )
    }

    /**
     * The index is taken before the removal, and indexOf gives -1 when the type is absent, so
     * nothing is notified then. With [A, B, C], removing B notifies position 1, and only the first
     * match is removed.
     */
    private fun removeProfile(it: RemoveCardStateWithType) {
        val position = profiles.indexOf(it.profileType)
        profiles.remove(it.profileType)
        if (position >= 0) {
            adapter.notifyItemRemoved(position)
        }
    }

    /**
     * The card click path: it tracks the view, then passes the clicked position as
     * selected_position along with the type and id.
     */
    override fun openProfile(
        profileCard: View,
        profileId: String,
        position: Int,
        profileType: ProfileTypeConstants,
        eventJourney: EventJourney?,
        v3: Boolean,
    ) {
        trackProfileView(profileId, eventJourney)
        val intent = profileDetailsIntentHandler.createIntent().apply {
            putExtra("profile_type", profileType.toString())
            putExtra("profile_id", profileId)
            putExtra("selected_position", position)
            putEventJourney(eventJourney)
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            val swipeOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(requireActivity())
            startActivityForResult(intent, profileRequestCode, swipeOptions.toBundle(), false)
        } else {
            startActivityForResult(
                intent,
                profileRequestCode,
                false
            )
        }
    }

    // Refreshes the list on the main dispatcher whenever a global broadcast event arrives.
    private fun subscribeToBroadcasts() {
        // Collection runs off the main thread and stops when the view's lifecycleScope is cancelled.
        viewLifecycleOwner.lifecycleScope.launch(appCoroutineDispatchers.diskIO) {
            // Each event starts a child coroutine on the main dispatcher, because refresh touches
            // views and the adapter. Being children of the view-scoped job, they are cancelled
            // with it.
            globalBroadcast.events().collect {
                launch(appCoroutineDispatchers.main) {
                    refresh()
                }
            }
        }
    }

    private fun trackProfileView(profileId: String, eventJourney: EventJourney?) {
        // A profile view is tracked only when a journey is present.
        if (eventJourney != null) {
            trueViewTracking.track(eventJourney, "profile_view_from_list", profileId)
        }
    }

    fun loadArguments() {
        val index = arguments?.getInt("tab_index")
        val title = arguments?.getString("tab_title")


        // A top-level profile_types list is preferred; otherwise the one nested in the data bundle
        // is used, and an empty list when neither exists.
        val types = arguments?.getStringArrayList("profile_types") ?: arguments?.getBundle("data")
            ?.getStringArrayList("profile_types")

        this.profileTypes = (types?.map {
            // valueOf throws IllegalArgumentException for a name that is not a
            // ProfileTypeConstants entry.
            val type = ProfileTypeConstants.valueOf(it)
            type
        } ?: emptyList())

        profileApiCallList = profileTypes.flatMap {
            listOfNotNull(typeFinder.toUnviewed(it), typeFinder.toViewed(it))
        }
    }

    /**
     * Also restores any cards that removeProfile took out, since profiles is rebuilt in full from
     * profileTypes.
     */
    fun refresh() {
        log("Refreshed")
        // repo receives the expanded unviewed and viewed list, not the section types shown in the
        // adapter.
        repo.setSelectedTypes(profileApiCallList)
        binding.swipeRefresh.isRefreshing = false
        profiles.clear()
        profiles.addAll(profileTypes)
        // A full notify is used because the whole list was replaced, not edited item by item.
        adapter.notifyDataSetChanged()
    }

    override fun getScreenID(): SCREEN? {
        return SCREEN.MORE_MATCHES
    }

    override fun getTAG(): String? {
        return tag
    }

    override fun getTabID(): TAB? {
        return TAB.MATCHES
    }

}
