package com.zalvara.android.ui.profile.pager

import javax.inject.Named
import actionmessage.ActionMessageHelper
import app.tracking3.TrackerManager
import android.annotation.SuppressLint
import android.app.Activity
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
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import apprating.AppRatingLauncher
import com.google.android.material.appbar.AppBarLayout
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.data.preference.isMemberPremium
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.feature.phone_verify_gamification.presentation.phone_verified.fragment.PhoneVerifiedFragment
import com.zalvara.android.feature.phone_verify_gamification.usecase.GalraVoStatus
import com.zalvara.android.model.profile.menu.ProfileMenu
import com.zalvara.android.model.relationship.ACTIONS
import com.zalvara.android.model.relationship.ActionResponse
import com.zalvara.android.tracking.TrackableEvent
import com.zalvara.android.tracking.metadata.SCREEN
import com.zalvara.android.ui.matches.BaseFragment
import com.zalvara.android.ui.profile.card.v2.ProfileOptionBottomSheet
import com.zalvara.android.ui.profile.detail.BaseProfileDetailFragment2
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.ui.report_misuse.ReportMisuseActivity
import com.zalvara.android.utils.ViewUtils
import com.zalvara.android.utils.extensions.toMap
import com.zalvara.android.utils.tracking.snow_plow.TruVuNewTrackingCase
import com.zalvara.android.utils.tracking.snow_plow.TrueViewTracking
import com.telishaadi.android.R
import databinding.ProfilePagerFragmentBinding
import javax.inject.Inject
import galravo.GalraVoStatusSource
import galravo.UpdateStatus
import pagerstate.DraftEvent
import profilepager.AlertEvent
import profilepager.PositionEvent
import pagerstate.DraftSuccessState
import app.actions.ProfileActionEvent
import pagerstate.ProfileActionSuccess
import app.ui.profile.ProfilePagerViewModel
import app.chat.listener.ShowMaskEvent
import app.chat.block.BaseProfilePagerAdapter
import profiledetail.BlockDialogListener
import profiledetail.BlockReportHelper
import com.zalvara.android.ui.profile.detail.ProfileSwipeListener
import profiledetail.ReportParams
import app.chat.listener.ActionStateChecker
import app.chat.listener.ActionStateListener
import app.chat.listener.ProfileCardState
import app.chat.listener.ShowMenuEvent
import profiletracking.ProfileTrackingViewModel
import app.inject.itsamatch.RvGatingVisibilityChecker
import screensource.getScreenSource
import sharedprofile.SharedProfileViewModel
import trackingpreference.TrackingPreference

/**
 * observeViewModel registers most observers with the fragment itself as lifecycle owner rather
 * than its view lifecycle; this annotation silences the lint check for that.
 */
@SuppressLint("FragmentLiveDataObserve")
abstract class BaseProfilePagerFragment2<F : BaseProfileDetailFragment2> : BaseFragment(),
    BaseProfileDetailFragment2.ProfileInteractionListener,
    View.OnClickListener,
    ActionStateListener<Resource<ActionResponse>>,
    BaseProfileDetailFragment2.CanMoveToNextPrev,
    BaseProfileDetailFragment2.ScrollToPrefsCallback,
    BaseProfileDetailFragment2.ProfileHiddenCallback,
    ActionStateChecker {

    lateinit var binding: ProfilePagerFragmentBinding
    var currentFragment: F? = null
    var profileId: String? = null
    var scrollToPrefs: Boolean = false
    var staticProfile: Boolean = false
    lateinit var currentProfileType: ProfileTypeConstants
    var profileIdList: List<String>? = null
    lateinit var externalPagelistener: (Int) -> Unit
    var fromZalveTia: Boolean = false
    var pageSwiped: Boolean = false

    @Inject
    lateinit var preferenceHelper: AppPreferenceHelper

    @Inject
    lateinit var trueViewTracking: TrueViewTracking

    @Inject
    lateinit var truvuNewtackingCase: TruVuNewTrackingCase

    @Inject
    lateinit var appRatingLauncher: AppRatingLauncher

    @Inject
    lateinit var tracker: TrackerManager

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    @field:Named("premiumProfileAutoMove") lateinit var casePremiumProfileAutoMove: ExperimentBucket

    /**
     * Whether an automatic move to the next profile is pending. Reset once the move has run.
     */
    private var autoMoveScheduled = false

    @Inject
    lateinit var shouldApplyRvGating: RvGatingVisibilityChecker

    /**
     * Height is read once on first access; if read before layout it stays 0.
     */
    val appBarHeight: Int by lazy { binding.appbarZalvaraLayout.appbarZalvaraLayout.height }
    private val profileStates = mutableMapOf<String, Boolean>()
    val profileIds: MutableList<String> by lazy { arrayListOf<String>() }
    private val handler = Handler()
    private var pagerPaused: Boolean = false

    @Inject
    lateinit var galraVoStatusUsecase: GalraVoStatusSource
    var currentPosition: Int = 0
        private set

    private val placeholderBackground by lazy {
        ColorDrawable(ContextCompat.getColor(requireContext(), R.color.app_theme_color))
    }

    override fun getTAG(): String {
        return "PDPagerFrag2"
    }

    /**
     * Scoped to the hosting activity; the lazy value, including null, is fixed at first access.
     */
    private val sharedViewModel: SharedProfileViewModel? by lazy {
        activity?.let {
            ViewModelProvider(it, viewModelFactory).get(SharedProfileViewModel::class.java)
        }
    }

    open fun showErrorLabel() {
        binding.appbarZalvaraLayout.errorText.text = currentFragment?.profileDisplayName
        binding.appbarZalvaraLayout.errorText.visibility = View.VISIBLE
    }

    open fun hideErrorLabel() {
        binding.appbarZalvaraLayout.errorText.visibility = View.GONE
    }

    @Suppress("UNCHECKED_CAST")
    fun onPageChanged(newPos: Int) {
        currentPosition = newPos
        unbindFragment(currentFragment)
        // instantiateItem is asked for the page at the new position; the previous fragment is
        // unbound first so its app bar offset listener no longer drives this pager's header state.
        currentFragment = getPagerAdapter().instantiateItem(binding.viewpager, currentPosition) as F
        bindFragment(currentFragment)
        updateAppbarState(null)
        // newPos must index into profileIds, which only fills once profileListLiveData delivers a
        // list.
        dispatchProfileSwipe(profileIds[newPos], newPos)
        viewModel.setCurrentPosition(newPos, currentProfileType)
    }

    private fun dispatchProfileSwipe(id: String?, position: Int) {
        if (activity is ProfileSwipeListener) {
            (activity as ProfileSwipeListener).onProfileSwiped(bundleOf("profile_id" to id, "selected_position" to position))
        }
    }

    private val appBarOffsetListener = AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
        if (Math.abs(verticalOffset) - appBarLayout.totalScrollRange == 0) {
            updateAppbarState(AppbarState.COLLAPSED)
        } else {
            updateAppbarState(AppbarState.EXPANDED)
        }
    }
    private var appbarExpanded = false
    private var userDragged = false
    private var userScrolled: Boolean = false
    private var canMoveNext = false
    private var shortDwellTimer: CountDownTimer? = null
    private var longDwellTimer: CountDownTimer? = null

    private val onActionCallback: (String) -> Unit = { s -> handleProfileAction(s) }

    private var sharedElementStarted = false

    override fun isActionAllowed(action: ACTIONS): Boolean {
        handleInboxResponse(action)
        return true
    }

    override fun onAutoMoveTick() {
        canMoveNext = true
    }

    override fun getScrollPrefsTarget() = profileId

    override fun isScrollPrefsReady() = scrollToPrefs

    override fun setScrollLocked(scrollLocked: Boolean) {
        this.scrollToPrefs = scrollLocked
    }

    override fun getProfileType(): ProfileTypeConstants = currentProfileType

    override fun getScreenID(): SCREEN = SCREEN.PROFILE

    // Starts the postponed enter transition once the shared element of the opened profile is drawn.
    override fun onSharedElementReady(sharedElement: View, profileId: String) {
        // Runs once per fragment, and only for the profile the pager was opened with; other pages
        // reporting a ready shared element are ignored.
        if (this.profileId == profileId && !sharedElementStarted) {
            sharedElementStarted = true
            sharedElement.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // Removed on the first pre-draw so the transition starts only once, and
                    // returning true lets that frame draw.
                    sharedElement.viewTreeObserver.removeOnPreDrawListener(this)
                    bindCurrentFragment()
                    activity?.supportStartPostponedEnterTransition()
                    return true
                }
            })
        }
    }

    override fun onProfileStateChanged(state: ProfileCardState, profileId: String): Boolean {
        if (state is ShowMaskEvent) {
            profileStates[profileId] = state.visible
            updateProfileStatus()
            // Only ShowMenuState returns true; a status tag update returns false even though it is
            // recorded.
            return false
        }
        if (state is ShowMenuEvent) {
            showProfileOptions(state.menus)
            return true
        }
        return false
    }

    override fun moveToNext() {
        // canMoveNext is set by onAutoMoveTick and cleared on every page selection and after each
        // call, so one tick allows at most one move.
        if (canMoveNext) {
            val pager = binding.viewpager
            val adapter = pager.adapter
            // The adapter is null until setupPager runs, and the last page never advances.
            if (adapter != null && currentPosition < adapter.count - 1) {
                pager.setCurrentItem(currentPosition + 1, true)
            }
            canMoveNext = false
        }
    }

    /**
     * Tracks vertical scrolling on [sourceView] through a gesture detector.
     */
    private fun attachGestureDetector(sourceView: View?) {
        val detector = GestureDetector(sourceView?.context, object : GestureDetector.OnGestureListener {
            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                userDragged = true
                // Movements of 10 px or less are ignored; userScrolled is reset on page selection,
                // so profile_scroll fires at most once per page.
                if (Math.abs(distanceY) > 10.0f && !userScrolled) {
                    viewModel.trackEvent("profile_scroll")
                    userScrolled = true
                }
                return false
            }

            override fun onDown(e: MotionEvent): Boolean {
                return false
            }

            override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                return false
            }

            override fun onLongPress(e: MotionEvent) {}

            override fun onShowPress(e: MotionEvent) {}

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                return false
            }
        })
        // Every listener method returns false, so the detector never consumes the event and the
        // view keeps its own scrolling.
        sourceView?.setOnTouchListener { _, event -> detector.onTouchEvent(event) }
    }

    private fun scheduleScrollerReset() {
        // After 800 ms the pager scroller goes back to 100, undoing the slower 600 set for an
        // automatic move.
        ViewUtils.postDelayed(800L) { ViewUtils.changePagerScroller(100, binding.viewpager) }
    }

    lateinit var trackingPreference: TrackingPreference

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // valueOf throws for a missing or unknown "profileType", so callers must pass the name
            // of a ProfileTypeConstants value; without arguments currentProfileType stays
            // uninitialized.
            currentProfileType = ProfileTypeConstants.valueOf(it.getString("profileType", ""))
            profileId = it.getString("profileId")
            setInitialPosition(it.getInt("position"))
            profileIdList = it.getStringArrayList("list")
            staticProfile = it.getBoolean("static", false)
            scrollToPrefs = it.getBoolean("scrollToPrefs", false)
            fromZalveTia = it.getBoolean("isFromZalveTia", false)
        }
        // Runs after the shared arguments are read, so subclasses can rely on them.
        initArguments()
    }

    abstract fun initArguments()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ProfilePagerFragmentBinding.inflate(inflater, container, false)
        // Both dwell keys are reset when the view is created, before any page can be selected and
        // tracked.
        trackingPreference = TrackingPreference.getInstance(binding.root.context)
        trackingPreference.reset("scroll_past_profile_detail_other")
        trackingPreference.reset("scroll_view_profile_detail_other")
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupPager()
        setupPageListener()
        observeViewModel()
    }

    override fun onPause() {
        super.onPause()
        // Marking the app bar expanded and the pager paused makes a pending automatic move fall
        // into its reset branch instead of advancing.
        setAppbarExpandedFromCallback(true)
        pagerPaused = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the most recently started timers are held here.
        longDwellTimer?.cancel()
        shortDwellTimer?.cancel()
    }

    private fun setupPageListener() {
        binding.viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Runs first so currentPosition and currentFragment point at the new page before
                // tracking, the error label and the external listener use them.
                onPageChanged(position)
                if (!truvuNewtackingCase.isNewProfileDetailTrackingEnabled()) {
                    trackSwipeView()
                }
                hideErrorLabel()
                if (hasExternalListener()) {
                    externalPagelistener.invoke(position)
                }
                userScrolled = false
                if (truvuNewtackingCase.isNewProfileDetailTrackingEnabled()) {
                    // With the new tracking, a page seen for 1 s counts as scrolled past and one
                    // seen for 5 s as viewed.
                    scheduleDwellCallback(PageSelectedPastCallback(this@BaseProfilePagerFragment2))
                    scheduleLongDwellCallback(PageSelectedViewCallback(this@BaseProfilePagerFragment2))
                }
                // Marking the app bar expanded on every selection means an automatic move still
                // pending after any page change resets instead of advancing.
                setAppbarExpandedFromCallback(true)
                canMoveNext = false
            }
        })
        binding.navigationLayout.prev.setOnClickListener {
            // Clearing pageSwiped makes the next trackSwipeView call skip tracking, so button
            // navigation is not counted as a swipe.
            pageSwiped = false
            setAppbarExpandedFromCallback(true)
            goToPreviousProfile()
            if (!truvuNewtackingCase.isNewProfileDetailTrackingEnabled()) {
                trackNextClickView()
            }
        }
        binding.navigationLayout.next.setOnClickListener {
            pageSwiped = false
            setAppbarExpandedFromCallback(true)
            goToNextProfile()
            if (!truvuNewtackingCase.isNewProfileDetailTrackingEnabled()) {
                trackNextClickView()
            }
        }
        binding.appbarZalvaraLayout.close.setOnClickListener(this)
        binding.errorText.setOnClickListener(this)
    }

    /**
     * The profile id is read when the timer fires, so it records the page shown at that moment.
     */
    private class PageSelectedPastCallback(private val host: BaseProfilePagerFragment2<*>) : () -> Unit {
        override fun invoke() {
            host.setProfileIdForPast(host.profileIds[host.currentPosition])
        }
    }

    private class PageSelectedViewCallback(private val host: BaseProfilePagerFragment2<*>) : () -> Unit {
        override fun invoke() {
            host.setProfileIdForView(host.profileIds[host.currentPosition])
        }
    }

    fun scheduleDwellCallback(invoke: () -> Unit) {
        shortDwellTimer?.cancel()
        shortDwellTimer = PageDelayTimer(invoke, 1000).start()
    }

    fun scheduleLongDwellCallback(invoke: () -> Unit) {
        longDwellTimer?.cancel()
        longDwellTimer = PageCountdownTimer(invoke, 5000).start()
    }

    /**
     * Only onFinish matters; the 100 ms tick does nothing.
     */
    private class PageCountdownTimer(val invoke: () -> Unit, time: Long) : CountDownTimer(time, 100) {
        override fun onFinish() {
            invoke()
        }

        override fun onTick(p0: Long) {
        }
    }

    private class PageDelayTimer(val invoke: () -> Unit, time: Long) : CountDownTimer(time, 100) {
        override fun onFinish() {
            invoke()
        }

        override fun onTick(p0: Long) {
        }
    }

    private fun setAppbarExpandedFromCallback(expand: Boolean) {
        appbarExpanded = expand
    }

    protected fun setPagerPaused(paused: Boolean) {
        pagerPaused = paused
    }

    protected fun isPagerPaused(): Boolean {
        return pagerPaused
    }

    protected fun updateAppbarVisibility(expanded: Boolean, goBackShown: Boolean) {
        binding.navigationLayout.appbarZoomLayout.setVisibilityState(expanded, goBackShown)
    }

    private fun notifyAppbarState(appbarState: AppbarState) {
        // Bottom padding is applied whenever the app bar is not fully expanded.
        currentFragment?.setProfileBottomPadding(appbarState != AppbarState.EXPANDED)
    }

    enum class AppbarState {
        COLLAPSED,
        EXPANDED
    }

    private fun isAppbarExpanded(): Boolean {
        return appbarExpanded
    }

    // Shows the error label once the profile header has scrolled behind the app bar.
    private fun checkHeaderOffset() {
        currentFragment?.let { fragment ->
            val headerLocation = IntArray(2)
            val height = fragment.binding.detailLayout.binding.profileHeader.height
            val headerBottom: Int
            // A header not yet laid out has height 0; a fixed bottom of 1000 is used instead of
            // measuring it.
            if (height <= 0) {
                headerBottom = 1000
            } else {
                fragment.binding.detailLayout.binding.profileHeader.getLocationOnScreen(headerLocation)
                headerBottom = headerLocation[1] + height
            }
            val appbarLocation = IntArray(2)
            binding.appbarZalvaraLayout.appbarZalvaraLayout.getLocationOnScreen(appbarLocation)
            // Example: header top 200 and height 300 give a bottom of 500; an app bar at 0 with
            // height 560 gives an offset of -60, so the label is shown.
            postErrorLabelUpdate(headerBottom - (appbarLocation[1] + appBarHeight))
        }
    }

    private fun postErrorLabelUpdate(offset: Int) {
        // Posting defers the label change to a later pass of the handler's looper instead of
        // changing views inside the offset callback.
        handler.post {
            if (offset <= 0) {
                showErrorLabel()
            } else {
                hideErrorLabel()
            }
        }
    }

    private fun observeViewModel() {
        viewModel.init(currentProfileType, profileId, profileIdList, staticProfile, eventJourney)
        viewModel.observeProfileIds().observe(viewLifecycleOwner, Observer { list ->
            if (list != null) {
                updateProfileList(list)
            }
        })
        viewModel.actionResultLiveData.observe(viewLifecycleOwner, Observer { result ->
            if (result is ProfileActionSuccess) {
                if (isChatScreen()) {
                    activity?.onBackPressed()
                } else if (result.action == "block" || result.action == "report") {
                    handleInboxProfileAction(result.action)
                }
            }
            // Cleared after every value so the same result is not handled again (a cleared null
            // is not cleared again, which would dispatch to this observer without end).
            if (result != null) viewModel.clearActionResult()
        })
        viewModel.observeEvents().observe(viewLifecycleOwner, Observer { event ->
            if (event != null) {
                handlePageEvent(event)
            }
        })
        // The pager's page list arrives through the actions (a jump to the opened profile, alerts).
        viewModel.observeActions().observe(viewLifecycleOwner, Observer { action ->
            when (action) {
                is PositionEvent -> handlePageEvent(DraftSuccessState(action.position()))
                is AlertEvent -> showAlertPopup(action.name, action.message)
                else -> Unit
            }
        })
        viewModel.appbarVisibilityLiveData.observe(viewLifecycleOwner, Observer { state ->
            if (state != null) {
                updateAppbarVisibility(state.expanded, state.showGoBack)
            }
        })
        viewModel.observeEvents().observe(viewLifecycleOwner, Observer { message ->
            if (message != null) {
                if (message.action is ActionResponse) {
                    val response = message.action as ActionResponse
                    // From the inbox interest stack no action message is shown, and connect
                    // messages appear only for premium members.
                    if (!isInboxInterestStack() && (response.actions != ACTIONS.CONNECT || preferenceHelper.isMemberPremium())) {
                        ActionMessageHelper.show(context, message, 300)
                    }
                } else {
                    ActionMessageHelper.show(context, message, 300)
                }
            }
        })
        sharedViewModel?.autoMoveResetEvent?.observe(viewLifecycleOwner, Observer<Boolean> { reset ->
            if (reset) {
                // A reset clears the expanded flag, which lets the next automatic move advance.
                setAppbarExpandedFromCallback(!reset)
            }
        })
    }

    private fun handlePageEvent(event: DraftEvent) {
        when (event) {
            is DraftSuccessState -> {
                // currentPosition is set before setCurrentItem so listeners fired by the jump
                // already see the new position; the jump is not animated.
                currentPosition = event.pos
                binding.viewpager.setCurrentItem(event.pos, false)
                dispatchProfileSwipe(profileIds[currentPosition], currentPosition)
            }

            is ProfileActionEvent -> {
                when {
                    // Only bucket B with a CONNECT action waits for an automatic move; every other
                    // action goes to the next profile at once.
                    casePremiumProfileAutoMove == ExperimentBucket.B && event.action == ACTIONS.CONNECT.toString() -> autoMoveProfiles()
                    else -> goToNextProfile()
                }
            }
            is ShowMaskEvent -> showAlertPopup(event.memberId, event.msg)
            else -> Unit
        }
    }

    // Finishes the screen with the response when an interest from the inbox stack is accepted or declined.
    private fun handleInboxResponse(action: ACTIONS) {
        val fromInboxStack = isInboxInterestStack()
        val isReceived = currentProfileType == ProfileTypeConstants.received_inbox ||
            currentProfileType == ProfileTypeConstants.received_filtered_out
        if (fromInboxStack && isReceived) {
            when (action) {
                ACTIONS.ACCEPT, ACTIONS.DECLINE -> {
                    val intent = Intent()
                    // The action is sent as its ordinal, so reordering ACTIONS changes the value
                    // the receiver gets.
                    intent.putExtra("inbox_response_action", action.ordinal)
                    activity?.setResult(254, intent)
                    activity?.finish()
                }
                else -> {
                }
            }
        }
    }

    private fun handleInboxProfileAction(action: String) {
        if (action == "block" || action == "report") {
            val fromInboxStack = isInboxInterestStack()
            val isReceived = currentProfileType == ProfileTypeConstants.received_inbox ||
                currentProfileType == ProfileTypeConstants.received_filtered_out
            if (fromInboxStack && isReceived) {
                val intent = Intent()
                intent.putExtra("inbox_profile_action", action)
                // Result code 0 equals Activity.RESULT_CANCELED; the action string travels in the
                // extra.
                activity?.setResult(0, intent)
                activity?.finish()
            }
        }
    }

    open fun bindFragment(currentFragment: F?) {
        // Offset, gesture, hidden and scroll callbacks are bound only in chat mode; the image
        // count click is always bound.
        if (currentFragment != null && currentFragment.isChatMode) {
            currentFragment.binding.appbar.addOnOffsetChangedListener(appBarOffsetListener)
            attachGestureDetector(currentFragment.binding.detailsCard)
            attachGestureDetector(currentFragment.binding.scrollContent)
            currentFragment.setProfileHiddenCallback(this)
            updateProfileStatus()
            currentFragment.setScrollPrefsCallback(this)
        }
        binding.appbarZalvaraLayout.vpImageCount.setOnClickListener(this)
    }

    open fun unbindFragment(fragment: F?) {
        if (fragment != null) {
            fragment.binding.appbar.removeOnOffsetChangedListener(appBarOffsetListener)
            fragment.setProfileHiddenCallback(null)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun bindCurrentFragment() {
        // Called from a pre-draw callback, so failures are printed instead of thrown.
        try {
            currentFragment = getPagerAdapter().instantiateItem(binding.viewpager, currentPosition) as F
            bindFragment(currentFragment)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun updateAppbarState(state: AppbarState?) {
        val fragment = currentFragment
        if (fragment != null && fragment.isChatMode) {
            checkHeaderOffset()
            if (state != null) {
                notifyAppbarState(state)
            }
        }
    }

    private fun updateProfileList(newList: List<String>) {
        profileIds.clear()
        profileIds.addAll(newList)
        refreshPagerAdapter()
    }

    private fun refreshPagerAdapter() {
        getPagerAdapter().notifyDataSetChanged()
    }

    open fun updateProfileStatus() {
        // Out of range positions dispatch a testing event such as "PDPAGER_IOB_3/2" instead of
        // reading the list.
        if (currentPosition < profileIds.size) {
            val s1: Boolean? = profileStates[profileIds[currentPosition]]
            if (s1 != null) {
                // A profile with no recorded state leaves the tag as it is.
                binding.appbarZalvaraLayout.statusTag.visibility = if (!s1) View.GONE else View.VISIBLE
            }
        } else {
            tracker.dispatch(
                mapOf(
                    "event_type" to TrackableEvent.testing.toString(),
                    "action" to "PDPAGER_IOB_" + currentPosition + "/" + profileIds.size
                )
            )
        }
    }

    protected open fun setupPager() {
        // The shared element callback is registered before the adapter so it is in place before
        // pages are created.
        setupSharedElementCallback()
        binding.viewpager.adapter = getPagerAdapter()
    }

    @Suppress("UNCHECKED_CAST")
    private fun setupSharedElementCallback() {
        val callback = object : SharedElementCallback() {
            override fun onMapSharedElements(names: List<String>, sharedElements: MutableMap<String, View>) {
                super.onMapSharedElements(names, sharedElements)
                try {
                    // Binds whichever fragment sits at currentPosition when the transition maps
                    // its elements; failures are tracked with their stack trace.
                    val fragment = getPagerAdapter().instantiateItem(binding.viewpager, currentPosition) as BaseProfileDetailFragment2?
                    if (fragment != null) {
                        currentFragment = fragment as F
                        bindFragment(currentFragment)
                    }
                } catch (e: Exception) {
                    tracker.dispatch(
                        mapOf(
                            "event_type" to TrackableEvent.exceptions.toString(),
                            "extras" to e.stackTrace.contentToString()
                        )
                    )
                }
            }
        }
        activity?.setEnterSharedElementCallback(callback)
        activity?.setExitSharedElementCallback(callback)
    }

    abstract fun getPagerAdapter(): BaseProfilePagerAdapter

    abstract val viewModel: ProfilePagerViewModel

    override fun onClick(v: View?) {
        when (v?.id) {
            binding.appbarZalvaraLayout.vpImageCount.id -> currentFragment?.let {
                it.binding.detailLayout.viewModel.loadPhotos()
            }
            binding.appbarZalvaraLayout.close.id -> {
                // The screen closes only when the app rating prompt is not shown.
                if (!appRatingLauncher.canShowAppRating(childFragmentManager, eventJourney))
                    activity?.supportFinishAfterTransition()
            }
            binding.errorText.id -> {
                if (!appRatingLauncher.canShowAppRating(childFragmentManager, eventJourney))
                    activity?.supportFinishAfterTransition()
            }
        }
    }

    override fun onActionStateReceived(state: Resource<ActionResponse>): Boolean {
        viewModel.onStateChanged(state)
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            111 -> {
                // The report screen is started with request code 111 and must answer with result
                // 111 for the report to be dispatched.
                if (resultCode == 111) {
                    val extra = data?.toMap()
                    viewModel.onActionClick("report", extra, false, "")
                }
            }
            257 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // On success the male PA status is marked COMPLETE before the confirmation is
                    // shown.
                    galraVoStatusUsecase.request(UpdateStatus(GalraVoStatus.COMPLETE))
                    PhoneVerifiedFragment.show(childFragmentManager, eventJourney.getSourceName())
                }
            }
        }
    }

    private fun goToPreviousProfile() {
        if (currentPosition > 0) {
            binding.viewpager.currentItem = currentPosition - 1
        }
    }

    fun setInitialPosition(initial: Int?) {
    }

    private fun goToNextProfile() {
        // Bounds come from profileIds, so the last profile never advances.
        if (currentPosition < profileIds.size - 1) {
            binding.viewpager.currentItem = currentPosition + 1
        }
    }

    // Schedules a move to the next profile when auto move is enabled in the preferences.
    private fun autoMoveProfiles() {
        // Requires the key to exist and be true, and no move to be pending already.
        if (PreferenceUtil.getInstance(requireContext()).hasContainedPreferenceKey("auto_move_enable") && !autoMoveScheduled &&
            PreferenceUtil.getInstance(requireContext()).getBooleanPreference("auto_move_enable")
        ) {
            autoMoveScheduled = true
            setAppbarExpandedFromCallback(false)
            // The scroller is slowed to 600 for the automatic move and restored by
            // scheduleScrollerReset.
            ViewUtils.changePagerScroller(600, binding.viewpager)
            if (PreferenceUtil.getInstance(requireContext()).hasContainedPreferenceKey("auto_move_duration")) {
                // Example: a stored duration of 2000 gives a delay of 3000 ms; without the key the
                // delay is a fixed 3000 ms.
                ViewUtils.postDelayed(
                    PreferenceUtil.getInstance(requireContext()).getPreferenceInt("auto_move_duration") + getAutoMoveExtraDelay()
                ) { moveToNextAutomatically() }
            } else {
                ViewUtils.postDelayed(3000L) { moveToNextAutomatically() }
            }
        }
    }

    private fun moveToNextAutomatically() {
        val pager = binding.viewpager
        if (pager != null) {
            // Advances only if a next page exists, the app bar was not marked expanded and the
            // pager is not paused; otherwise the flags are reset so a later action can schedule
            // again.
            if (currentPosition < profileIds.size - 1 && !isAppbarExpanded() && !isPagerPaused()) {
                pager.setCurrentItem(currentPosition + 1, true)
                scheduleScrollerReset()
                autoMoveScheduled = false
            } else {
                setAppbarExpandedFromCallback(false)
                autoMoveScheduled = false
                setPagerPaused(false)
                scheduleScrollerReset()
            }
        }
    }

    private fun getAutoMoveExtraDelay(): Long {
        return 1000L
    }

    private fun trackNextClickView() {
        if (viewModel is ProfileTrackingViewModel) {
            viewModel.trackEvent("profile_view_on_next")
        }
    }

    // The first selected page is not counted as a swipe.
    private fun trackSwipeView() {
        // Before the first swipe of a session this only arms pageSwiped.
        if (pageSwiped) {
            if (viewModel is ProfileTrackingViewModel) {
                viewModel.trackEvent("profile_view_on_swipe")
            }
        } else {
            pageSwiped = true
        }
    }

    private fun handleProfileAction(action: String) {
        // These actions are handled here and return; any other action goes to the view model.
        when (action) {
            "cancel" -> {
                currentFragment?.relationshipActionHandler?.cancel()
                return
            }
            "remind" -> {
                currentFragment?.relationshipActionHandler?.remind()
                return
            }
            "report" -> {
                currentFragment?.profile?.let {
                    showReportMisuse(BlockReportHelper.getReportExtras(ReportParams(it.basic.displayName)))
                }
                return
            }
            "block" -> {
                showBlockDialog()
                return
            }
            "decline" -> {
                currentFragment?.relationshipActionHandler?.decline()
                return
            }
        }
        viewModel.onSimpleAction(action)
    }

    private fun showBlockDialog() {
        // The block path uses the profile captured here, while the report path reads
        // currentFragment when the dialog answers.
        val profile = currentFragment?.profile ?: return
        val listener = object : BlockDialogListener {
            override fun onResult(reportAlso: Boolean) {
                if (reportAlso) {
                    currentFragment?.profile?.let {
                        showReportMisuse(BlockReportHelper.getBlockExtras(ReportParams(it.basic.displayName)))
                    }
                } else {
                    val extras = BlockReportHelper.getBlockExtras(ReportParams(profile.basic.displayName))
                    viewModel.onActionClick("block", extras, false, "")
                }
            }
        }
        BlockReportHelper.createBlockDialog(requireActivity(), null, listener).show()
    }

    private fun showReportMisuse(extras: Map<String, String>) {
        val intent = Intent(activity, ReportMisuseActivity::class.java)
        for ((key, value) in extras) {
            intent.putExtra(key, value)
        }
        startActivityForResult(intent, 111)
    }

    private fun showProfileOptions(menus: List<ProfileMenu>) {
        val sheet = ProfileOptionBottomSheet()
        sheet.showMenu(menus, childFragmentManager, listener = onActionCallback)
    }

    private fun isInboxInterestStack(): Boolean {
        // The inbox stack puts evt_ref on the intent that starts the profile screen; false when
        // it is absent.
        return activity?.intent?.getStringExtra("evt_ref").equals("inbox-interest_stack")
    }

    private fun isChatScreen(): Boolean = getScreenSource() == "chat"

    fun hasExternalListener(): Boolean {
        // The external page listener is optional and only called once assigned.
        return ::externalPagelistener.isInitialized
    }

    private fun setProfileIdForView(profileId: String) {
        // Each profile id is tracked at most once per key until the key is reset.
        if (trackingPreference.isTracked("scroll_view_profile_detail_other", profileId)) {
            return
        }
        trackingPreference.markTracked("scroll_view_profile_detail_other", profileId)
        trueViewTracking.track(eventJourney, "scroll_view_profile_detail_other", profileId)
    }

    private fun setProfileIdForPast(profileId: String) {
        if (trackingPreference.isTracked("scroll_past_profile_detail_other", profileId)) {
            return
        }
        trackingPreference.markTracked("scroll_past_profile_detail_other", profileId)
        trueViewTracking.track(eventJourney, "scroll_past_profile_detail_other", profileId)
    }
}
