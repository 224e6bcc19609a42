/*
 * Hosts a ViewPager of profile detail fragments of type F and keeps the pager position, the
 * profile id list and the bound current fragment in step. onCreate reads the arguments and sets up
 * the view model; onViewCreated then installs the adapter, the listeners and the view-model
 * observers, which push id lists, pager events, app bar state and action events back into the
 * pager. On each page selection onPageChanged unbinds the old fragment, takes the shown one from
 * the adapter, binds its app bar, gesture and move-next callbacks, and reports the selection to
 * the host activity and the view model. The flags transitioning, pagerPaused and autoMoving decide
 * whether an automatic advance after a connect action may move the pager. Block and report menu
 * actions go through a dialog and a report activity whose result returns in onActivityResult.
 */
package com.zalvara.android.ui.profile.pager

import actionevent.ActionEventDispatcher
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.app.SharedElementCallback
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import apprating.AppRatingLauncher
import com.google.android.material.appbar.AppBarLayout
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.data.preference.isMemberPremium
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.model.profile.menu.ProfileMenu
import com.zalvara.android.model.relationship.ACTIONS
import com.zalvara.android.model.relationship.ActionResponse
import com.zalvara.android.tracking.TrackableEvent
import com.zalvara.android.tracking.metadata.SCREEN
import com.zalvara.android.ui.matches.BaseFragment
import com.zalvara.android.ui.profile.card.v2.ProfileOptionBottomSheet
import com.zalvara.android.ui.profile.detail.BaseDRFragment2
import com.zalvara.android.ui.profile.detail.ProfileSwipeListener
import com.zalvara.android.ui.profile.detail.data.Profile
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.ui.report_misuse.ReportMisuseActivity
import com.zalvara.android.utils.ZalvaraUtils
import com.zalvara.android.utils.ViewUtils
import com.zalvara.android.utils.extensions.toMap
import com.zalvara.android.utils.tracking.snow_plow.TruVuNewTrackingCase
import com.zalvara.android.utils.tracking.snow_plow.TrueViewTracking
import com.telishaadi.android.R
import com.zalvara.android.ui.matches.ContactStringConstants
import databinding.ProfilePagerBinding
import app.chat.listener.ActionStateListener
import app.chat.listener.ProfileCardState
import app.chat.listener.ShowMaskEvent
import app.chat.listener.ShowMenuEvent
import app.chat.block.BaseProfilePagerAdapter
import app.chat.block.BlockRequest
import app.chat.block.BooleanClickListener
import app.chat.block.ReportMisuseDialog
import profilepager.AlertEvent
import profilepager.DraftEmptyState
import profilepager.PositionEvent
import app.ui.profile.ProfilePagerContract
import profilepager.SmsListState
import app.tracking3.TrackerManager
import trackingpreference.TrackingPreference
import javax.inject.Inject
import javax.inject.Named
import kotlin.math.abs

/**
 * Subclasses supply the view model, the pager adapter and the view-model setup; the class itself
 * serves as interaction, click, action-state and move-next listener for its child fragments.
 */
@SuppressLint("FragmentLiveDataObserve")
abstract class BaseDRPagerFragment2<F : BaseDRFragment2> : BaseFragment(), BaseDRFragment2.OnFragmentInteractionListener, View.OnClickListener, ActionStateListener<Resource<ActionResponse>>, BaseDRFragment2.ICanMoveToNextPrev {
    /**
     * Set in onCreate from the "profileType" argument through valueOf, so the argument must name
     * an existing constant; reading it before onCreate throws.
     */
    lateinit var currentProfileType: ProfileTypeConstants
    /**
     * Initial id list from the arguments or setProfileIds, handed to viewModel.init; the list the
     * pager actually shows lives in profileIds.
     */
    private var profileIdList: List<String>? = null
    var staticMode: Boolean = false
    private var profileId: String? = null
    /**
     * Index into profileIds of the shown page, written by onPageChanged, setPosition and
     * PositionEvent.
     */
    var currentPosition: Int = 0

    lateinit var binding: ProfilePagerBinding
    /**
     * Fragment whose header, IOB and menu callbacks are bound; replaced in onPageChanged,
     * refreshCurrentFragment and the shared element mapping.
     */
    private var currentFragment: F? = null
    /**
     * Optional; hasPageListener checks initialization before it is called.
     */
    lateinit var externalPagelistener: (Int) -> Unit
    lateinit var mActionResponseListener: (ActionResponse) -> Unit

    /**
     * Cleared on every page selection so "profile_scroll" is tracked at most once per shown page.
     */
    private var userScrolled = false
    var autoMoving = false
    private var pagerPaused = false
    /**
     * The previous and next buttons clear it, so the selection that follows a button press is not
     * tracked as a swipe view.
     */
    var swipeTracked = false
    /**
     * Set on page selection, pause, button presses and setPagerLocked; cleared only by
     * startAutoMove, advancePage's cancel branch or setPagerLocked(false). While true, advancePage
     * does not move.
     */
    private var transitioning = false // prevent multiple swipes at once
    private var scrolling = false
    /**
     * Ensures loadProfilePhoto installs its pre-draw listener only once per fragment instance.
     */
    private var sharedElementDrawn = false

    /**
     * One-shot permission: allowMoveNext sets it, moveToNext consumes it, and any page selection
     * clears it.
     */
    private var canMoveNext: Boolean = false

    /**
     * Long timer runs 5000 ms, short timer 1000 ms; both restart on each page selection and are
     * cancelled in onDestroy.
     */
    private var longTimer: CountDownTimer? = null
    private var shortTimer: CountDownTimer? = null

    @Inject lateinit var preferenceHelper: AppPreferenceHelper
    /**
     * Bucket B turns a CONNECT state from SmsListState into an automatic advance instead of an
     * immediate goNext.
     */
    @Inject @field:Named("premiumProfileAutoMove") lateinit var casePremiumProfileAutoMove: ExperimentBucket
    @Inject lateinit var trueViewTracking: TrueViewTracking
    @Inject lateinit var truvuNewtackingCase: TruVuNewTrackingCase
    /**
     * Not injected; obtained in onCreateView from the binding's context.
     */
    lateinit var trackingPreference: TrackingPreference
    @Inject lateinit var appRatingLauncher: AppRatingLauncher
    @Inject lateinit var tracker: TrackerManager

    /**
     * Lazy, so the toolbar height is read once on first use and kept; a read before layout would
     * keep 0.
     */
    val headerHeight: Int by lazy {
        binding.header.toolbar.height
    }
    /**
     * Profile id to the last ShowMaskEvent flag; an id without an entry leaves the IOB visibility
     * as it was.
     */
    val actionStates = mutableMapOf<String, Boolean>()

    /**
     * Replaced as a whole by updateProfileIds; currentPosition and the tracking timers index into
     * it.
     */
    val profileIds: MutableList<String> by lazy { mutableListOf<String>() }
    /**
     * Created on the thread that builds the fragment, so scheduleScrollUpdate runs header changes
     * on a later pass of that thread's loop.
     */
    private val handler = Handler()

    private val toolbarColor by lazy { ColorDrawable(ContextCompat.getColor(requireContext(), R.color.app_theme_color)) }
    /**
     * 520 while the app bar is expanded, 350 once collapsed; passed to ActionEventDispatcher with
     * each event.
     */
    private var scrollDuration = 520

    private val actionHandler: (String) -> Unit = {
        // trigger on menu selection click
        handleMenuAction(it)
    }

    abstract val viewModel: ProfilePagerContract
    abstract fun getPagerAdapter(): BaseProfilePagerAdapter
    abstract fun setupViewModel()

    /**
     * Returns true only for ShowMenuEvent; a mask event is recorded and applied to the IOB but
     * still reported as unhandled, like any other state.
     */
    override fun handleActionState(state: ProfileCardState, profileId: String): Boolean {
        // this is called if fragment rejects processing and delegates
        return when (state) {
            is ShowMaskEvent -> {
                actionStates[profileId] = state.show
                // show / hide IOB if current profile id
                updateIobVisibility()
                false
            }
            is ShowMenuEvent -> {
                showProfileMenu(state.menuItem)
                true
            }
            else -> false
        }
    }

    /**
     * shows secondary menu with given items
     */
    private fun showProfileMenu(menuItem: List<ProfileMenu>) {
        // Uses the child fragment manager; the chosen item comes back through actionHandler into
        // handleMenuAction.
        ProfileOptionBottomSheet().apply {
                showMenu(menuItem, this@BaseDRPagerFragment2.childFragmentManager, listener = actionHandler)
            }
    }

    /**
     * handle menu action click
     */
    private fun handleMenuAction(menuAction: String) {
        // "block" and "report" need the current fragment's profile; the relationship actions go to
        // that fragment's view model; any other string goes to the pager view model.
        when (menuAction) {
            "block" -> {
                blockProfile()
            }
            "report" -> {
                // With no current fragment or profile the report action does nothing.
                val profile = currentFragment?.profile ?: return
                val nameValuePairs = ReportMisuseDialog.getReportMisuseParams(BlockRequest(profile.basic.displayName))
                startReportActivity(nameValuePairs)
            }
            "cancel" -> {
                // The null-safe chain means these actions do nothing when no fragment is bound.
                currentFragment?.relationshipViewModel?.cancel()
            }
            "decline" -> {
                currentFragment?.relationshipViewModel?.decline()
            }
            "remind" -> {
                currentFragment?.relationshipViewModel?.remind()
            }
            else -> {
                // general actions handled by the view model
                viewModel.onSimpleAction(menuAction)
            }
        }
    }


    /**
     * Opens the block dialog; the profile captured here is used only on the decline branch.
     */
    private fun blockProfile() {
        val profile: Profile = currentFragment?.profile ?: return

        val callback = object : BooleanClickListener() {
            override fun onConfirmed(confirm: Boolean) {
                // Confirm opens the report activity with block params, reading currentFragment
                // again at answer time; decline blocks directly through the view model without a
                // report.
                if (confirm) {
                    currentFragment?.profile?.let { blockedProfile ->
                        val nameValuePairs = ReportMisuseDialog.getBlockParams(BlockRequest(blockedProfile.basic.displayName))
                        startReportActivity(nameValuePairs)
                    }
                } else {
                    val values = ReportMisuseDialog.getBlockParams(BlockRequest(profile.basic.displayName))
                    viewModel.onActionClick("block", values, false, "")
                }
            }
        }
        ReportMisuseDialog.createBlockDialog(requireActivity(), null, callback).show()
    }

    /**
     * Every map entry becomes a string extra; request code 111 must match the check in
     * onActivityResult.
     */
    private fun startReportActivity(nameValuePairs: Map<String, String>) {
        val intent = Intent(activity, ReportMisuseActivity::class.java).apply {
            // Add params to intent
            for (pair: Map.Entry<String, String> in nameValuePairs)
                putExtra(pair.key, pair.value)
        }
        // Obtain result in onActivityResult
        startActivityForResult(intent, 111)
    }

    override fun getProfileType(): ProfileTypeConstants {
        return currentProfileType
    }

    override fun getScreenID(): SCREEN {
        return SCREEN.PROFILE
    }

    /**
     * Lets the next moveToNext call advance once.
     */
    fun allowMoveNext() {
        // flag to determine Move next call by the current fragment
        canMoveNext = true
    }

    /**
     * Advances only after allowMoveNext and clears the flag even when no move is possible. With 5
     * pages at position 4, 4 < 4 fails, so the pager stays and the flag is spent.
     */
    override fun moveToNext() {
        if(canMoveNext){
            binding.viewpager.apply {
                adapter?.let {
                    if (currentPosition < it.count - 1) {
                        setCurrentItem(currentPosition + 1, true)
                    }
                }
            }
            canMoveNext = false
        }
    }

    /**
     * Arguments are read before setupViewModel so the type, id, position and list are known by the
     * time observeViewModel passes them to viewModel.init.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            val type = getString("profileType", "")
            currentProfileType = ProfileTypeConstants.valueOf(type)
            updateProfileId(getString("profileId"))
            // A missing "position" yields 0; the binding does not exist yet, so setPosition only
            // stores the value.
            setPosition(getInt("position"))
            profileIdList = getStringArrayList("list")
            staticMode = getBoolean("static", false)
        }

        setupViewModel()
    }

    /**
     * viewModel.init runs before the observers are attached; all four observe with
     * viewLifecycleOwner, so they stop with the view.
     */
    private fun observeViewModel() {
        viewModel.init(currentProfileType, profileId, profileIdList, staticMode, eventJourney)
        viewModel.observeProfileIds().observe(viewLifecycleOwner, Observer {
            if (it != null)
                updateProfileIds(it)
        })

        viewModel.observeActions().observe(viewLifecycleOwner, Observer {
            if (it != null)
                handlePagerEvent(it)
        })

        viewModel.getAppbarState().observe(viewLifecycleOwner, Observer {
            if (it != null) {
                updateHeaderState(it.collapse, it.animate)
            }
        })

        // kept separate from ActionStateListener
        viewModel.observeEvents().observe(viewLifecycleOwner, Observer {
            if (it != null) {
                // A CONNECT action from a non-premium member is not dispatched; every other
                // non-null event is dispatched with the current scrollDuration.
                val isMemVerify = (it.action as? ActionResponse)?.let { actionResponse ->
                    actionResponse.actions == ACTIONS.CONNECT && !isMemberPremium(preferenceHelper)
                } ?: false
                if(!isMemVerify)
                    ActionEventDispatcher.dispatch(context, it, scrollDuration)
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Clearing both keys resets the once-per-profile tracking each time the view is created,
        // so profiles can be tracked again.
        binding = ProfilePagerBinding.inflate(inflater, container, false)
        trackingPreference = TrackingPreference.getInstance(binding.root.context)
        trackingPreference.clear("scroll_past_profile_detail_dr")
        trackingPreference.clear("scroll_view_profile_detail_dr")
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops any pending onFinish from running its tracking callback after destroy.
        longTimer?.cancel()
        shortTimer?.cancel()
    }

    override fun onPause() {
        super.onPause()

        // swipe is not allowed when gone to next screen
        transitioning = true
        pagerPaused = true // for autoswipe
    }

    /**
     * Order matters: the adapter must exist before the listeners and observers call setCurrentItem
     * or notifyDataSetChanged.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupPager()
        setupListeners()
        observeViewModel()
    }

    protected open fun setupPager() {
        // The shared element callback is registered before the adapter is set.
        setupSharedElementCallback()
        // setup pager
        binding.viewpager.adapter = getPagerAdapter()
    }

    private fun setupListeners() {

        binding.viewpager.apply {
            addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // Both tracking timers are restarted here, so a profile counts as "scroll past"
                // after 1 s and "scroll view" after 5 s on screen; leaving earlier cancels them.
                // They read profileIds[currentPosition] when they finish.
                override fun onPageSelected(position: Int) {
                    // update current position
                    onPageChanged(position)
                    if (!truvuNewtackingCase.isNewProfileDetailTrackingEnabled())
                        trackSwipeView()
                    hideHeaderTitle()

                    if (hasPageListener()) {
                        externalPagelistener(position)
                    }
                    userScrolled = false
                    if (truvuNewtackingCase.isNewProfileDetailTrackingEnabled()) {
                        startShortTimer {
                            trackScrollPastDetail(profileIds[currentPosition])
                        }
                        startLongTimer {
                            trackScrollViewDetail(profileIds[currentPosition])
                        }
                    }

                    // Blocks advancePage until startAutoMove clears the flag again.
                    transitioning = true
                    canMoveNext = false
                }

            })
        }

        with(binding.navigation) {
            // Both buttons mark a transition and clear swipeTracked before moving.
            previousButton.setOnClickListener {
                swipeTracked = false
                transitioning = true

                // move to previous
                goPrevious()
                if(!truvuNewtackingCase.isNewProfileDetailTrackingEnabled())
                    trackNextProfileView()
            }
            nextButton.setOnClickListener {
                swipeTracked = false
                transitioning = true

                // move to next
                goNext()
                if(!truvuNewtackingCase.isNewProfileDetailTrackingEnabled())
                    trackNextProfileView()
            }
        }

        with(binding) {
            // The menu button listener is set in bindFragment instead.
            header.backButton.setOnClickListener(this@BaseDRPagerFragment2)
            closeButton.setOnClickListener(this@BaseDRPagerFragment2)
        }
    }

    /**
     * Ticks are ignored; the callback runs once when 1000 ms have passed, and a new call cancels
     * the pending one.
     */
    fun startShortTimer(function1: () -> Unit) {
        shortTimer?.cancel()
        shortTimer = object : CountDownTimer(1000L, 100L) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                function1()
            }
        }.start()
    }

    /**
     * Same as startShortTimer but with a 5000 ms delay.
     */
    fun startLongTimer(function1: () -> Unit) {
        longTimer?.cancel()
        longTimer = object : CountDownTimer(5000L, 100L) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                function1()
            }
        }.start()
    }

    open fun hideHeaderTitle() {
        binding.header.titleText.visibility = View.GONE

    }

    /**
     * Forwards every state to the view model and always reports it as unhandled.
     */
    override fun onActionStateReceived(state: Resource<ActionResponse>): Boolean {
        viewModel.onStateChanged(state)
        return false
    }

    protected fun updateHeaderState(collapsed: Boolean, animated: Boolean) {
        binding.navigation.collapsibleHeader.setState(collapsed, animated)
    }

    /**
     * Bounded by profileIds, while moveToNext is bounded by the adapter count; uses the pager's
     * default smooth scroll.
     */
    private fun goNext() {
        // move to next page
        with(binding.viewpager) {
            if (currentPosition < profileIds.size - 1) {
                setCurrentItem(currentPosition + 1)
            }
        }
    }

    /**
     * Does nothing on the first page.
     */
    private fun goPrevious() {
        // move to previous page
        with(binding.viewpager) {
            if (currentPosition > 0)
                setCurrentItem(currentPosition - 1)
        }
    }

    /**
     * PositionEvent jumps, SmsListState advances, AlertEvent shows a popup; other event types are
     * ignored.
     */
    private fun handlePagerEvent(event: DraftEmptyState) {
        when (event) {
            is PositionEvent -> {
                // Jumps without animation and reports the selection directly; profileIds must
                // already cover the position.
                currentPosition = event.position()
                binding.viewpager.setCurrentItem(event.position(), false)
                sendProfileSelected(profileIds[currentPosition], currentPosition)
            }
            is SmsListState -> {
                // Auto move needs bucket B and the new state equal to CONNECT's string; any other
                // state advances at once.
                if(casePremiumProfileAutoMove == ExperimentBucket.B && event.newState == ACTIONS.CONNECT.toString())
                    startAutoMove()
                else
                    goNext()
                }
            is AlertEvent -> {
                showAlertPopup(event.name, event.message)
            }
        }
    }

    /**
     * Runs only when "auto_move_enable" exists and is true and no auto move is pending, so a
     * second call during the delay is ignored.
     */
    private fun startAutoMove() {
        val preferenceUtil = PreferenceUtil.getInstance(requireContext())
        if (preferenceUtil.hasContainedPreferenceKey("auto_move_enable")
                && !autoMoving && preferenceUtil.getBooleanPreference("auto_move_enable")
        ) {
            // Clears the pause and transition flags so advancePage can move when the delay ends.
            autoMoving = true
            pagerPaused = false
            transitioning = false

            val animationTime = 600 // adjusting the swipe scroll effect duration
            // Slows the pager scroller to 600 ms for the automatic swipe; resetPagerScroller
            // restores it.
            ViewUtils.changePagerScroller(animationTime, binding.viewpager)

            if (preferenceUtil.hasContainedPreferenceKey("auto_move_duration")) {
                // Delay is the stored duration plus getAutoMoveDelay: a stored 2000 gives 2000 ms
                // for premium members and 3000 ms otherwise. Without the key the delay is a fixed
                // 3000 ms.
                ViewUtils.postDelayed(preferenceUtil.getPreferenceInt("auto_move_duration") + getAutoMoveDelay()) {
                    advancePage()
                }
            } else {
                ViewUtils.postDelayed(3000L) {
                    advancePage()
                }
            }
        }
    }

    /**
     * replaces the pager's profile ids with the given list
     */
    fun updateProfileIds(newList: List<String>) {
        // Clears and refills the same list object, so lambdas holding profileIds see the new ids.
        profileIds.clear()
        profileIds.addAll(newList)
        notifyAdapterChanged()
    }

    private fun notifyAdapterChanged() {
        getPagerAdapter().notifyDataSetChanged()
    }

    private fun isTransitioning(): Boolean {
        return transitioning
    }

    /**
     * Back and close act the same: if the rating dialog is launched the screen stays open;
     * otherwise the activity finishes with its transition.
     */
    override fun onClick(v: View?) {
        val vId = v?.id

        if (vId == binding.header.menuButton.id) {
            currentFragment?.binding?.profileCard?.viewModel?.loadMenu()
        } else if (vId == binding.header.backButton.id) {
            // show Rating dialog if needed before finishing
            if(appRatingLauncher.launchIfNeeded(childFragmentManager, eventJourney))
                return
            activity?.supportFinishAfterTransition()
        } else if (vId == binding.closeButton.id) {
            // show Rating dialog if needed before finishing
            if(appRatingLauncher.launchIfNeeded(childFragmentManager, eventJourney))
                return
            activity?.supportFinishAfterTransition()
        }
    }

    /** Moves the pager to [position] without animation; null is ignored. */
    fun setPosition(position: Int?) {
        // Before onCreateView only the position is stored; the pager picks it up later.
        position ?: return
        currentPosition = position
        if (::binding.isInitialized) binding.viewpager.setCurrentItem(position, false)
    }

    /** Tells the pager adapter that the id list changed. */
    fun refreshPager() {
        notifyAdapterChanged()
    }

    fun setCurrentFragment(currentFragment: F?) {
        this.currentFragment = currentFragment
    }

    /**
     * Whenever shared elements are mapped, the fragment at currentPosition is taken from the
     * adapter and bound; any exception is sent to the tracker as an exception event with its stack
     * trace.
     */
    private fun setupSharedElementCallback() {
        val callback = object : SharedElementCallback() {
            override fun onMapSharedElements(names: List<String>, sharedElements: MutableMap<String, View>) {
                super.onMapSharedElements(names, sharedElements)
                try {
                    val currFrag = getPagerAdapter().instantiateItem(binding.viewpager, currentPosition) as F?
                    if (currFrag != null) {
                        setCurrentFragment(currFrag)
                        bindFragment(getCurrentFragment())
                    }
                }catch (e : Exception){
                    tracker.dispatch(mapOf(
                        "event_type" to TrackableEvent.exceptions.toString(),
                        "extras" to e.stackTrace.contentToString()))
                }
            }

        }
        // The same callback serves both entering and exiting transitions.
        activity?.setEnterSharedElementCallback(callback)
        activity?.setExitSharedElementCallback(callback)
    }

    /**
     * Has effect only if called before observeViewModel passes the list to viewModel.init.
     */
    fun setProfileIds(profileIds: List<String>?) {
        this.profileIdList = profileIds
    }


    /**
     * listener for page changes.
     */
    fun registerPageListener(listener: (Int) -> Unit) {
        externalPagelistener = listener
    }

    /**
     * Acts only for the profile id given at start and only once: on the first pre-draw it removes
     * itself, rebinds the current fragment and resumes the postponed enter transition; returning
     * true lets that frame draw.
     */
    override fun loadProfilePhoto(sharedElement: View, profileId: String) {
        if (this.profileId == profileId && !sharedElementDrawn) {
            sharedElementDrawn = true
            sharedElement.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    sharedElement.viewTreeObserver.removeOnPreDrawListener(this)
                    refreshCurrentFragment()
                    activity?.supportStartPostponedEnterTransition()
                    return true
                }
            })
        }
    }

    /**
     * utility to bind to updated header callbacks
     */
    open fun bindFragment(fragment: F?) {
        // Callbacks are bound only when the fragment's binding exists; the menu button listener is
        // set in every case.
        if (fragment != null && fragment.isBindingInitialized()) {
            // register to nested listener
            fragment.binding.appBarLayout.addOnOffsetChangedListener(callback)
            attachGestureDetector(fragment.binding.scrollView)
            attachGestureDetector(fragment.binding.contentView)
            fragment.setMoveToNextCallback(this)
            updateIobVisibility()
            fragment.parentActionStateListener = this
        }
        binding.header.menuButton.setOnClickListener(this)
    }

    /**
     * Removes the app bar offset listener and the move-next callback from the outgoing fragment.
     */
    open fun unbindFragment(fragment: F?) {
        fragment?.let {
            it.binding.appBarLayout.removeOnOffsetChangedListener(callback)
            it.setMoveToNextCallback(null)
        }
    }

    /**
     * Only host activities implementing ProfileSwipeListener are told about the selection.
     */
    private fun sendProfileSelected(profileId: String, position: Int) {
        (activity as? ProfileSwipeListener)?.let {
            val bundle = Bundle()
            bundle.putString("profile_id", profileId)
            bundle.putInt("selected_position", position)
            it.onProfileSwiped(bundle)
        }
    }


    /**
     * Collapsed when the offset equals the full scroll range: range 300 with offset -300 gives
     * COLLAPSED and 350; offset -120 gives EXPANDED and 520.
     */
    private val callback =
        AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (abs(verticalOffset) - appBarLayout.totalScrollRange == 0) {
                updateAppbarState(AppbarState.COLLAPSED)
                scrollDuration = 350
            } else {
                updateAppbarState(AppbarState.EXPANDED)
                scrollDuration = 520
            }
        }

    /**
     * updates the header position
     */
    private fun updateHeaderPosition() {
        // y is the bottom of the card header on screen minus the bottom of the toolbar. Header top
        // 400, height 200 gives 600; toolbar top 80, height 150 gives 230; y = 370, so the title
        // is hidden.
        currentFragment?.let {
            val location = IntArray(2)
            val currHeight = it.binding.profileCard.binding.headerView.height

            // fall back to a large offset while the view has no height yet
            val updatedTop = if (currHeight <= 0) {
                // 1000 keeps y positive, so the title stays hidden until the header has a height.
                1000
            } else {
                it.binding.profileCard.binding.headerView.getLocationOnScreen(location)
                location[1] + currHeight
            }

            val headerLocation = IntArray(2)
            binding.header.toolbar.getLocationOnScreen(headerLocation)
            val y = updatedTop - (headerLocation[1] + headerHeight)
            scheduleScrollUpdate(y)
        }
    }

    open fun showHeaderTitle() {
        binding.header.titleText.text = currentFragment?.getHeaderTitle()
        binding.header.titleText.visibility = View.VISIBLE
    }

    /**
     * y at or below 0 means the card header is behind the toolbar: show the title and mark the
     * fragment collapsed; otherwise hide and expand.
     */
    private fun scheduleScrollUpdate(it: Int) {
        handler.post {
            // profile header scrolled behind the toolbar: show title
            if (it <= 0) {
                showHeaderTitle()
                val fragment: BaseDRFragment2? = getCurrentFragment()
                if (fragment != null) {
                    fragment.setHeaderCollapsed(true)
                    ZalvaraUtils.showLog("DRRedesign", "UP")
                }
            } else {
                hideHeaderTitle()
                val fragment: BaseDRFragment2? = getCurrentFragment()
                if (fragment != null) {
                    fragment.setHeaderCollapsed(false)
                    ZalvaraUtils.showLog("DRRedesign", "DOWN")
                }
            }
        }
    }


    /**
     * Does nothing unless a fragment with a binding is current; onPageChanged passes null to
     * reposition the header without a state.
     */
    private fun updateAppbarState(state: AppbarState?) {
        val frag2 = currentFragment
        if (frag2 != null && frag2.isBindingInitialized()) {
            updateHeaderPosition()
            if (state != null) {
                applyAppbarState(state)
            }
        }
    }

    /**
     * Non-premium members wait an extra second before an automatic advance.
     */
    private fun getAutoMoveDelay() = if (isMemberPremium(preferenceHelper)) 0L else 1000L

    /**
     * Moves only if a next page exists and the pager is neither transitioning nor paused; either
     * way autoMoving is cleared and the scroller reset, and the cancel branch also clears both
     * flags.
     */
    private fun advancePage() {
        with(binding.viewpager) {
            if (currentPosition < profileIds.size - 1 && !isTransitioning() && !pagerPaused) {
                setCurrentItem(currentPosition + 1, true)

                // adjust the speed
                resetPagerScroller()

                autoMoving = false
            }
            else {
                // cannot move next
                transitioning = false
                pagerPaused = false
                autoMoving = false
                // adjust the speed after cancel
                resetPagerScroller()
            }
        }
    }

    /**
     * to reset the pager scrolling speed to default
     */
    private fun resetPagerScroller() {
        // Waits 800 ms so a running scroll finishes before the scroller duration drops to 100 ms.
        ViewUtils.postDelayed(800L) {
            ViewUtils.changePagerScroller(100, binding.viewpager)
        }
    }

    // the first page selection is not tracked as a swipe
    private fun trackSwipeView() {
        // Only view models that are ContactStringConstants receive the event.
        if (swipeTracked) {
            if (viewModel is ContactStringConstants) {
                viewModel.trackEvent("profile_view_on_swipe")
            }
        } else {
            swipeTracked = true
        }
    }

    private fun applyAppbarState(state: AppbarState) {
    }

    /**
     * Tracked only for view models that are ContactStringConstants.
     */
    private fun trackNextProfileView() {
        if (viewModel is ContactStringConstants) {
            viewModel.trackEvent("profile_view_on_next")
        }
    }

    enum class AppbarState {
        COLLAPSED, EXPANDED;
    }

    /**
     * Watches vertical scrolls to track "profile_scroll" once per page; every callback returns
     * false.
     */
    private fun attachGestureDetector(view: View?) {
        val gestureDetector = GestureDetector(view?.context, object : GestureDetector.OnGestureListener {
            override fun onShowPress(e: MotionEvent?) {
            }

            override fun onSingleTapUp(e: MotionEvent?): Boolean {
                return false
            }

            override fun onDown(e: MotionEvent?): Boolean {
                return false
            }

            override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
                return false
            }

            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                scrolling = true
                // track the first vertical scroll on each profile
                if (abs(distanceY) > 10F && !userScrolled) {
                    viewModel.trackEvent("profile_scroll")
                    userScrolled = true
                }
                return false
            }

            override fun onLongPress(e: MotionEvent?) {
            }
        })

        view?.setOnTouchListener { _, event -> gestureDetector.onTouchEvent(event) }
    }

    /**
     * tracks scroll past detail once per profile
     */
    private fun trackScrollPastDetail(profileId: String) {
        // The profile id is stored under the event key before tracking, so each profile is sent
        // once until onCreateView clears the key.
        if (!trackingPreference.contains("scroll_past_profile_detail_dr", profileId)) {
            trackingPreference.add("scroll_past_profile_detail_dr", profileId)
            trueViewTracking.track(
                    eventJourney,
                    "scroll_past_profile_detail_dr",
                    profileId
            )
        }
    }

    // only track once
    private fun trackScrollViewDetail(profileId: String) {
        // Same once-per-profile rule as trackScrollPastDetail, under its own key.
        if (!trackingPreference.contains("scroll_view_profile_detail_dr", profileId)) {
            trackingPreference.add("scroll_view_profile_detail_dr", profileId)
            trueViewTracking.track(
                eventJourney,
                "scroll_view_profile_detail_dr",
                profileId
            )
        }
    }

    /**
     * An out-of-range position sends a testing event instead, e.g. "PDPAGER_IOB_3/3" for position
     * 3 with three ids.
     */
    open fun updateIobVisibility() {
        if (currentPosition < profileIds.size) {
            val show = actionStates[profileIds[currentPosition]]
            if (show != null) {
                binding.header.iobView.visibility = if (show) View.VISIBLE else View.GONE
            }
        } else {
            val param = mapOf(
                    "event_type" to TrackableEvent.testing.toString(),
                    "action" to "PDPAGER_IOB_$currentPosition/${profileIds.size}"
            )
            tracker.dispatch(param)
        }

    }

    /**
     * Animated counterpart of goPrevious.
     */
    open fun movePrevious() {
        with(binding.viewpager) {
            if (currentPosition > 0) {
                setCurrentItem(currentPosition - 1, true)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Both request and result code must be 111; the result extras become the params of the
        // "report" action.
        if (requestCode == 111 && resultCode == 111) {
            val params = data?.toMap()
            viewModel.onActionClick("report", params, false, "")
        }
    }

    /**
     * Locking the pager sets the same flag that blocks advancePage.
     */
    protected fun setPagerLocked(pagerLocked: Boolean) {
        this.transitioning = pagerLocked
    }

    protected fun setPagerPaused(pagerPaused: Boolean) {
        this.pagerPaused = pagerPaused
    }

    fun getCurrentFragment() = currentFragment

    fun hasPageListener(): Boolean {
        return ::externalPagelistener.isInitialized
    }

    protected fun isPagerPaused(): Boolean {
        return pagerPaused
    }

    /**
     * Runs the old fragment's unbind before replacing it, so its listeners are not left attached.
     */
    fun onPageChanged(pageChanged: Int) {
        // update currentPosition
        currentPosition = pageChanged

        // unbind CTAs (IOB + menu Btn) from Current fragment
        unbindFragment(currentFragment)

        // get fresh instance here of shown fragment
        if (getPagerAdapter().instantiateItem(binding.viewpager, currentPosition) is BaseDRFragment2)
            // The adapter instance becomes current only when it is a BaseDRFragment2.
            currentFragment = getPagerAdapter().instantiateItem(binding.viewpager, currentPosition) as F

        //bind call backs for the newly instantiated one
        bindFragment(currentFragment)

        updateAppbarState(null)

        // profileIds must cover pageChanged here or the lookup throws.
        sendProfileSelected(profileIds[pageChanged], pageChanged)

        viewModel.setCurrentPosition(pageChanged, currentProfileType)

    }

    /**
     * loadProfilePhoto compares against this id to start the shared element transition.
     */
    fun updateProfileId(profileId: String?) {
        this.profileId = profileId
    }

    /**
     * Any failure while taking or binding the fragment is only printed.
     */
    private fun refreshCurrentFragment() {
        try {
            currentFragment = getPagerAdapter().instantiateItem(binding.viewpager, currentPosition) as F
            bindFragment(currentFragment)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
