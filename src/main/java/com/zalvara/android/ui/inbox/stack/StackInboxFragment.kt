package com.zalvara.android.ui.inbox.stack

import javax.inject.Named
import android.animation.Animator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Animatable
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.transition.Scene
import androidx.transition.TransitionManager
import com.zalvara.android.R
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.tracking.metadata.SCREEN
import com.zalvara.android.ui.app_rating.AppRatingEvent
import com.zalvara.android.ui.inbox.expiring.ExpiringInterestCase
import com.zalvara.android.ui.inbox.received.revamp.sorting.InboxFilterAndSortKibanaTracking
import com.zalvara.android.ui.inbox.received.revamp.sorting.InboxReceivedRefineDialogFragment
import com.zalvara.android.ui.inbox.received.switcher.ICanSwitchToInboxQR
import com.zalvara.android.ui.inbox.refine.InboxRefineBottomSheet
import com.zalvara.android.ui.inbox.stack.adapter.ICanProvideCardStatus
import com.zalvara.android.ui.inbox.stack.adapter.ICanProvideEventJourney
import com.zalvara.android.ui.inbox.stack.adapter.ICanProvideTopPosition
import com.zalvara.android.ui.inbox.stack.adapter.StackInboxAdapterV3
import com.zalvara.android.ui.inbox.trackings.InboxReceivedFiltersTracking
import com.zalvara.android.ui.matches.BaseFragment
import com.zalvara.android.ui.matches.revamp.ICanProvideCurrentFragmentInPager
import com.zalvara.android.ui.matches.revamp.data.ShowFreeItsAMatch
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.ui.relationship.views.EvriNorType
import com.zalvara.android.utils.PaymentUtils
import com.zalvara.android.utils.ZalvaraUtils
import com.zalvara.android.utils.constants.AppConstants
import com.zalvara.android.utils.extensions.applyFadeInAnimation
import com.zalvara.android.utils.extensions.applyFadeOutAnimation
import com.zalvara.android.utils.tracking.FirebaseTracking
import com.zalvara.android.utils.tracking.ProjectTracking
import com.zalvara.android.utils.tracking.snow_plow.Schema
import com.zalvara.android.utils.tracking.snow_plow.SnowPlowKafkaTracker
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.Balloon
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import com.yuyakaido.android.cardstackview.Direction
import com.yuyakaido.android.cardstackview.StackFrom
import com.yuyakaido.android.cardstackview.SwipeAnimationSetting
import com.yuyakaido.android.cardstackview.internal.CardStackState
import apprating.AppRatingLauncher
import databinding.StackInboxBinding
import app.chat.di.Injector
import usecase.FilterInInboxUseCase
import inboxusecase.InboxTabPositionUseCase
import itsamatch.FreeItsAMatchInput
import itsamatch.FreeItsAMatchLauncher
import app.chat.dialog.EventJourney
import app.profile.source.ProfileLoader
import app.chat.block.ProfileDetailIntentFactory
import refine.RefineMappers
import viewcontact.ViewContactViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

@Suppress("MagicNumber", "LongMethod", "NestedBlockDepth", "unused")
class StackInboxFragment : BaseFragment(),
    IStackInbox.IStackEventListener,
    ICanRefreshStack,
    ICanProvideCardStatus,
    ICanProvideTopPosition,
    ICanProvideEventJourney,
    IExtNavigationManager, ICanProvideCurrentFragmentInPager
{

    private lateinit var viewModel: StackInboxViewModel

    @Inject
    lateinit var filterTracking: InboxReceivedFiltersTracking

    @Inject
    lateinit var evriNorType: EvriNorType

    @Inject
    @field:Named("inboxResponseMode") lateinit var quickResponseExperiment: ExperimentBucket

    @Inject
    @field:Named("qrMessageState") lateinit var quickResponseMessageStateWithWhiteUIBucket : ExperimentBucket

    @Inject
    @field:Named("inboxDeclineButtonName") lateinit var declineButtonTitleBucket : ExperimentBucket

    private var externalNavigationManager : IExtNavigationManager? = null

    lateinit var headerScene : Scene
    private var mFilteroutLoaderScene : Scene? = null
    private var mFilterOutStack : Boolean = false

    private var mCurrentProfileTypeConstant : ProfileTypeConstants = ProfileTypeConstants.received_inbox


    private var canSetCountFirstTimeOnly = true

    @Inject
    lateinit var sortScreenTracking : InboxFilterAndSortKibanaTracking

    companion object {
        const val ARGUMENT_ALLOW_FILTEREDOUT_PROFILE = "argument_allow_filteredout_profile"
    }

    override fun getScreenID(): SCREEN {
        return SCREEN.PROFILE_QR
    }

    @Inject
    lateinit var kafkaTracker: SnowPlowKafkaTracker

    @Inject
    lateinit var projectTracking: ProjectTracking

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var mRootView: StackInboxBinding

    private var isEventFromProfile = false
    @Inject lateinit var profileDetailsIntentHandler: ProfileDetailIntentFactory

    @Inject
    lateinit var expiringInterestCase: ExpiringInterestCase

    @Inject
    lateinit var expiringUICase : ExpiringInterestCase

    private lateinit var manager : CardStackLayoutManager

    private var canNotifyAapterOnce = 0

    @Inject lateinit var inboxFiltersCase : FilterInInboxUseCase

    @Inject lateinit var inboxTabPositionUseCase: InboxTabPositionUseCase


    @Inject lateinit var profileDecorator : ProfileLoader

    @Inject lateinit var viewContactViewModel : ViewContactViewModel

    @Inject lateinit var appRatingLauncher: AppRatingLauncher

    @Inject lateinit var filterInInboxCase: FilterInInboxUseCase
    @Inject lateinit var preferenceHelper: AppPreferenceHelper

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stays null when the host activity does not implement the interface. The quick-response B
        // setup and the manager link are then skipped.
        if (context is IAcceptedBottomSheetManager) {
            acceptedListManager = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Injector.getInjector().inject(this)
        // Injection must come first, because viewModelFactory is an injected field.
        viewModel = ViewModelProvider(this, viewModelFactory)
            .get(StackInboxViewModel::class.java)
        // With no arguments Bundle, allowFilterOutProfiles is not called. With a Bundle lacking
        // the key, it is called with false. Either way it runs before start().
        arguments?.let {
            val shouldShowFilteredOutProfile = it.getBoolean(ARGUMENT_ALLOW_FILTEREDOUT_PROFILE,false)
            viewModel.allowFilterOutProfiles(shouldShowFilteredOutProfile)
        }
        viewModel.start()

    }

    private lateinit var stackInboxAdapterV3 : StackInboxAdapterV3

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mRootView = StackInboxBinding.inflate(inflater)

        // With the filter feature off, the empty-state view's top margin is forced to 0.
        if(!inboxFiltersCase.isEnabled()){
           val layoutParams = mRootView.layoutEmptyStack.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topMargin=0
            mRootView.layoutEmptyStack.layoutParams =layoutParams
        }

        return mRootView.root
    }

    private fun setUpCardStack(){
        // Every call builds a new adapter and a new manager. This happens on refreshStack and
        // CheckingFilteredOut as well as at start, so any items held by the previous adapter are
        // dropped.
        stackInboxAdapterV3 = StackInboxAdapterV3(
            ::onTopPositionChangedInStack,
            ::acceptProfile,
            ::declineProfile,
            itemClickListener = ::gotoProfileDetailsV2,
            upgradeForClick = ::gotoPaymentsPage,
            acceptForClick = ::acceptClicked,
            declineForClick = ::declineClicked,
            acceptForClickForAutoSwipe = ::acceptClicked,
            declineTitleBucket = declineButtonTitleBucket,
            declineForClickForAutoSwipe = ::declineClicked,
            positionProvider = this,
            cardStateProvider = this,
            appCompatActivity = requireActivity() as AppCompatActivity,
            eventJourneyProvider = this,
            profileDecorator = profileDecorator
        )

        initializeLayoutManager()
        mRootView.cardStackView.apply {
            layoutManager = manager
            adapter = stackInboxAdapterV3
        }
        val setting = SwipeAnimationSetting.Builder()
            .setDirection(Direction.Left)
            .setDuration(200)
            .setInterpolator(AccelerateInterpolator())
            .build()
        // This left swipe of 200 ms is only the default. acceptClicked and declineClicked replace
        // it before each programmatic swipe, and the last setting they install stays on the
        // manager.
        manager.setSwipeAnimationSetting(setting)
    }

    private fun initializeLayoutManager() {
        // The manager takes the adapter in its constructor, so stackInboxAdapterV3 must be
        // assigned before this runs. Otherwise the lateinit read throws.
        manager = CardStackLayoutManager(requireContext(), stackInboxAdapterV3)
        manager.setStackFrom(StackFrom.Top)
        manager.setVisibleCount(3)
        manager.setTranslationInterval(8.0f)
        manager.setScaleInterval(0.92f)
        // A card swiped past 20% of the threshold distance counts as swiped. Rotation is capped at
        // 60 degrees, and three cards are visible, each scaled by 0.92 and offset by 8.
        manager.setSwipeThreshold(0.2f)
        manager.setMaxDegree(60.0f)
        manager.setDirections(Direction.HORIZONTAL)
        // Manual swiping starts disabled in both directions. onLoadProfileState turns horizontal
        // scrolling back on. Vertical scrolling is never re-enabled here.
        manager.setCanScrollHorizontal(false)
        manager.setCanScrollVertical(false)
    }

    private var acceptedListManager : IAcceptedBottomSheetManager? = null


    fun initialize() {
        if (quickResponseExperiment == ExperimentBucket.B) {
            FirebaseTracking.trackEvent(FirebaseTracking.QUICK_RESPONSE.quick_response_b.name)
            acceptedListManager?.setup(viewModel.isCurrentUserPremium())
            // The panel under the stack follows the accepted members' list.
            viewModel.getAcceptedProfiles().observe(viewLifecycleOwner) { resource ->
                resource.data?.let { list ->
                    acceptedListManager?.onStateChanged(AcceptedProfilesViewState.AcceptedProfilesListState(
                        list, list.count { it is com.zalvara.android.ui.profile.detail.data.Profile }, true))
                }
            }
        }
        else {
            FirebaseTracking.trackEvent(FirebaseTracking.QUICK_RESPONSE.quick_response_a.name)
        }

        setUpCardStack()
        // The header stays hidden until a ShowHeader state arrives.
        hideHeading()



    }

    // Order matters. initialize builds the adapter and manager, and loadHeadingView assigns
    // headerScene. Both must exist before subscribe starts delivering states that use them.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initialize()
        loadHeadingView()
        subscribe()

    }

    private fun loadHeadingView() {
        // Both branches assign headerScene. CountChangeState, updateHeader and createBalloon read
        // it and would fail if it were never set.
        if(filterInInboxCase.isEnabled()){
            configureNewHeadingWithFilter()
        } else{
            configureDefaultHeading()
        }
        showHeadingShimmer()
    }

    private fun configureNewHeadingWithFilter() {
        headerScene =
            Scene.getSceneForLayout(mRootView.rootViewHeader,R.layout.layout_stack_filter_bar,requireContext())
        headerScene.enter()
        headerScene.sceneRoot.findViewById<Button>(R.id.btn_filters).setOnClickListener{
            viewModel.setAction(StackInboxViewModel.Actions.OpenFilterAction)
        }
        headerScene.sceneRoot.findViewById<Button>(R.id.btn_switcher).setOnClickListener {
            switchToListing()
        }
    }

    private fun makeHeaderAndCrossVisible() {
        mRootView.rootViewHeader.visibility = View.VISIBLE
    }


    private fun hideHeading() {
        mRootView.rootViewHeader.visibility = View.GONE
    }

    private fun subscribe() {
        // This must be registered before collecting starts, so callbacks from the first states
        // reach this fragment.
        viewModel.setExternalEventListener(this)
        mRootView.cardStackView.adapter = stackInboxAdapterV3
        // Links only the manager that exists at this point. A later setUpCardStack creates a
        // different manager.
        acceptedListManager?.linkWithCardStackLayoutManager(this.manager)
        viewLifecycleOwner.lifecycleScope.launch {
            // Collected in the view's lifecycleScope, so collection continues until the
            // view is destroyed.
            viewModel.subscribeToStackViewState().collect { onViewStateChanged(it) }
        }

    }

    internal fun onRedirection(status: InboxEmptyNavigationUseCase.Status) {
        when(status){

            InboxEmptyNavigationUseCase.Status.NAVIGATE_TO_ACCEPTED -> {
                this.redirectTo(AppConstants.REQUEST_SUB_TABS.ACCEPTED)
            }

            InboxEmptyNavigationUseCase.Status.NAVIGATE_TO_MATCHES -> {
                this.redirectToMatches()
            }

            InboxEmptyNavigationUseCase.Status.NAVIGATE_TO_REQUESTED -> {
                this.redirectTo(AppConstants.REQUEST_SUB_TABS.REQUEST)
            }
            InboxEmptyNavigationUseCase.Status.NAVIGATE_TO_FILTERED_OUT -> {

            }
            else -> Unit

        }
    }



    private fun gotoProfileDetailsV2(profileId: String) {
        openProfileDetailSOA(profileId)
    }

    private fun openProfileDetailSOA(profileId: String) {
        // Opens a single-profile list with static set to true. Request code 2024 routes the result
        // to the block/report and response handling in onActivityResult.
        val intent = profileDetailsIntentHandler.createIntent()
        intent.putExtra("profile_type", mCurrentProfileTypeConstant.name)
        intent.putExtra("static", true)
        intent.putExtra("profiles", arrayListOf(profileId))
        intent.putExtra("profile_id", profileId)
        intent.putExtra("evt_ref", "inbox-interest_stack")
        startActivityForResult(intent, 2024, null, false)
    }

    internal fun gotoPaymentsPage(context: Context, name: String) {
        // The same name is used both as the journey name and as interestRef, under the
        // "quickresponse_accept" location.
        val model = EventJourney(name, location = "quickresponse_accept", interestRef = name)
        ZalvaraUtils.showPaymentActivityReferral(
            requireContext(),
            "quickresponse_accept",
            "",
            PaymentUtils.getPaymentReferralModel(
                model
            )
        )
    }

    override fun refreshStack() {
        // Builds a new adapter before restarting the view model, then shows the shimmer while the
        // new data loads.
        setUpCardStack()
        viewModel.start()
        showStackShimmer()
        stackInboxAdapterV3.notifyDataSetChanged()
    }

    // An exhaustive expression: a new RefineType entry needs a title here before this compiles.
    internal fun getRefineTitle(refine: StackInboxViewModel.RefineType) = when(refine) {
        StackInboxViewModel.RefineType.all ->"All Requests"
        StackInboxViewModel.RefineType.premium ->"Premium Requests"
        StackInboxViewModel.RefineType.filtered ->"Filtered out Requests"
        StackInboxViewModel.RefineType.expiring ->"Expiring Requests"
        StackInboxViewModel.RefineType.with_photo ->"Members with Photos"
        StackInboxViewModel.RefineType.online ->"Members online now"
        StackInboxViewModel.RefineType.phone_verfied ->"Phone verified Members"
        StackInboxViewModel.RefineType.preferred ->"Most relevant Requests"
    }


    private fun showFilterDialog(
        type: StackInboxViewModel.RefineType,
        list: List<StackInboxViewModel.RefineType>
    ) {
        val bottomSheet = InboxRefineBottomSheet.newInstance(
            type.name,
            list
        )
        bottomSheet.refineListener = { viewModel.setAction(StackInboxViewModel.Actions.Refine(it))
            filterTracking.trackEvent(RefineMappers.toEvent(it))
        }
        bottomSheet.dismissAction = {
            filterTracking.trackEvent(InboxReceivedFiltersTracking.Events.dismissed_stack)
        }
        filterTracking.trackEvent(InboxReceivedFiltersTracking.Events.opened_stack)
        bottomSheet.show(childFragmentManager,"refine_bottomsheet")
    }

    private fun broadcastEmptyState() {
        if(parentFragment is ICanSwitchToInboxQR) (parentFragment as ICanSwitchToInboxQR).onEmptyState()
    }

    private fun animateCoach() {

        // Skips the demo while the stack is already running an automatic swipe.
        if (manager.cardStackState.status ==
            CardStackState.Status.AutomaticSwipeAnimating) return

        val layoutManager = mRootView.cardStackView.layoutManager as CardStackLayoutManager
        // Returns without animating when no view is laid out for adapter position 0, for example
        // when the stack is empty.
        val topView = layoutManager.findViewByPosition(0) ?: return

        val swingAnimation = x6.d_2.h(topView)
            .r(15f).d().A(50f).d().B(10f).k(FastOutSlowInInterpolator()).e(700)
            .m {
                // Horizontal scrolling is turned off in this callback. The only place that turns
                // it back on is the callback that also reports StackDemoFinishedAction.
                manager.setCanScrollHorizontal(false)
            }


        val allPostAnimations = swingAnimation.b( topView.findViewById<FrameLayout>(R.id.right_overlay))
            .a(20f)
            .p(1).q(2)
            .x(1_000)
            .y(topView)
            .r(-15f).d().A(-50f).d()
            .B(-10f).k(FastOutSlowInInterpolator()).e(700)
            .b(topView.findViewById<FrameLayout>(R.id.left_overlay)).a(20f)
            .b(topView.findViewById<FrameLayout>(R.id.right_overlay)).a(0f)
            .p(1).q(2)
            .y(topView.findViewById<AppCompatImageView>(R.id.iv_hand))
            .d()
            .B(-12f)
            .e(300)
            .x(300)
            .b(
                topView.findViewById<AppCompatImageView>(R.id.iv_hand),
                topView.findViewById<AppCompatImageView>(R.id.iv_info)
            )
            .f()
            .e(300)
            .x(300)
            .y(topView.findViewById<AppCompatImageView>(R.id.iv_hand))
            .u(0.9f).e(200)
            .p(1).q(2)
            .y(topView.findViewById<View>(R.id.card_overlay))
            .f()
            .s(4f)
            .g().k(AccelerateInterpolator()).e(500)

            // Pop the top view.

            .b(topView).s(1.08f).e(300)
            .k(DecelerateInterpolator())
            .y(topView).s(1f).e(300)
            .y(
                topView.findViewById<AppCompatImageView>(R.id.iv_hand),
                topView.findViewById<AppCompatImageView>(R.id.iv_info)
            )
            .g()
            .e(300)
            .x(300)
            .n {
                manager.setCanScrollHorizontal(true)
                // The view model learns that the demo finished only from here. If the chain is
                // skipped by the early returns above, no StackDemoFinishedAction is sent.
                viewModel.setAction(StackInboxViewModel.Actions.StackDemoFinishedAction)
            }
            .w()



    }

    private fun makeEmptyStateGone() {
        mRootView.layoutEmptyStack.visibility = View.GONE
    }

    private fun makeShimmerGone() {
        mRootView.shimmer.visibility = View.GONE
    }

    private fun showStackShimmer() {

        // Returns early when the shimmer is already showing, so the fade is not restarted.
        if(mRootView.stackCardShimmer.root.visibility == View.VISIBLE) return

        mRootView.stackCardShimmer.root.applyFadeInAnimation(300L)?.apply {
            addListener(object : Animator.AnimatorListener{
                override fun onAnimationRepeat(p0: Animator?) {

                }

                override fun onAnimationEnd(p0: Animator?) {

                }

                override fun onAnimationCancel(p0: Animator?) {

                }

                override fun onAnimationStart(p0: Animator?) {
                    // Visibility is switched on only when the fade actually starts.
                    mRootView.stackCardShimmer.root.visibility = View.VISIBLE
                }

            })
            start()
        }

    }

    private fun showHeadingShimmer() {
        if(filterInInboxCase.isEnabled()){
            // The early return keeps an already visible shimmer from being faded in again.
            if(mRootView.shimmerGroup3Filter.visibility == View.VISIBLE) return
            mRootView.shimmerGroup3Filter.applyFadeInAnimation(300L)?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(p0: Animator?) {

                }

                override fun onAnimationEnd(p0: Animator?) {

                }

                override fun onAnimationCancel(p0: Animator?) {

                }

                override fun onAnimationStart(p0: Animator?) {
                    mRootView.shimmerGroup3Filter.visibility = View.VISIBLE
                }
            })
            mRootView.shimmerGroup3Filter.visibility = View.VISIBLE
        } else {
            if(mRootView.shimmerGroup2.visibility == View.VISIBLE) return
            mRootView.shimmerGroup2.visibility = View.VISIBLE
        }
    }

    private fun hideHeadingShimmer() {
        if(filterInInboxCase.isEnabled()){
            mRootView.shimmerGroup3Filter.visibility = View.GONE
        } else {
            mRootView.shimmerGroup2.visibility = View.GONE
        }
    }


    internal fun takeAppropriateAction(inboxResponseAction: Int) {
        // Setting this flag makes getEventLocation report "inbox-interest_stack_profile" for the
        // accept or decline that follows. ActionAcceptState and ActionDeclineState reset it to
        // false.
        isEventFromProfile = true
        noAPICallFromAdapter {
            // Swipe the top card for the action taken on the profile page
            when (inboxResponseAction) {
                1 -> acceptClicked()
                2 -> declineClicked()
            }
        }
    }

    private fun hideStackShimmer() {
        mRootView.stackCardShimmer.root.applyFadeOutAnimation(1200L, 1500L)?.apply {
            addListener(object : Animator.AnimatorListener{
                override fun onAnimationRepeat(p0: Animator?) {

                }

                override fun onAnimationEnd(p0: Animator?) {
                    // The shimmer is marked GONE only after the fade-out ends.
                    mRootView.stackCardShimmer.root.visibility = View.GONE
                }

                override fun onAnimationCancel(p0: Animator?) {

                }

                override fun onAnimationStart(p0: Animator?) {

                }
            })
            start()
        }
    }

    private fun noAPICallFromAdapter(function : ()->Unit) {
        // The adapter's accept/decline function is switched off before the swipe runs. The swipe
        // triggered by a profile-page action must see it already disabled.
        stackInboxAdapterV3.isEnableAcceptDeclineFunction = false
        function()
    }


    @SuppressLint("SetTextI18n")
    private fun onViewStateChanged(viewState: StackInboxViewState) {
        when(viewState) {

            is StackInboxViewState.LoadProfileState -> {

                onLoadProfileState(viewState)

            }
            is StackInboxViewState.ErrorState -> {
                makeShimmerGone()
            }
            StackInboxViewState.ActionDeclineState -> {
                isEventFromProfile = false
                trackQRProject("decline")
            }

            is StackInboxViewState.EmptyProfileList -> {
                removeSceneForFilteroutSection()
                if (filterInInboxCase.isEnabled()) {
                    val emptyFilterCaseTextPair = getEmptyRefinedStackTextPair(
                        viewState.navigateToStatus,
                        requireContext()
                    )
                    Scene.getSceneForLayout(
                        mRootView.layoutEmptyStack,
                        R.layout.layout_stack_empty_filter_case,
                        requireContext()
                    )
                        .also {
                            TransitionManager.go(it)
                            // The filter-enabled empty state uses its own layout and text pair.
                            // Both branches wire btnGotoNext to the same redirect for the given
                            // status.
                            it.sceneRoot.findViewById<TextView>(R.id.txtAllHaveBeenViewed)?.text =
                                getString(R.string.no_pending_requests)
                            it.sceneRoot.findViewById<TextView>(R.id.txtCheckoutNext)?.text =
                                emptyFilterCaseTextPair.first
                            it.sceneRoot.findViewById<TextView>(R.id.btnGotoNext)?.text =
                                emptyFilterCaseTextPair.second

                            it.sceneRoot.findViewById<TextView>(R.id.btnGotoNext)
                                ?.setOnClickListener { onRedirection(viewState.navigateToStatus) }
                        }
                } else {
                    val emptyStackTextPair = getEmptyStackTextPair(viewState.navigateToStatus)
                    Scene.getSceneForLayout(
                        mRootView.layoutEmptyStack,
                        R.layout.layout_stack_empty,
                        requireContext()
                    )
                        .also {
                            TransitionManager.go(it)
                            it.sceneRoot.findViewById<TextView>(R.id.txtAllHaveBeenViewed)?.text =
                                getString(R.string.you_have_viewed_all_received_requests)
                            it.sceneRoot.findViewById<TextView>(R.id.txtCheckoutNext)?.text =
                                emptyStackTextPair.first
                            it.sceneRoot.findViewById<TextView>(R.id.btnGotoNext)?.text = emptyStackTextPair.second


                            val image = it.sceneRoot.findViewById<ImageView>(R.id.imageView12)
                            if (image != null && Build.VERSION.SDK_INT >=
                                Build.VERSION_CODES.LOLLIPOP) {
                                (image.drawable as Animatable).start()
                            }

                            it.sceneRoot.findViewById<TextView>(R.id.btnGotoNext)?.setOnClickListener {
                                onRedirection(viewState.navigateToStatus)
                            }
                        }
                }
                makeEmptyStateVisible()
                // The parent is notified only when it implements ICanSwitchToInboxQR. The same
                // applies to the other empty states below.
                broadcastEmptyState()
            }
            is StackInboxViewState.NetworkErrorState -> {
                makeShimmerGone()
            }

            StackInboxViewState.ActionAcceptState -> {
                isEventFromProfile = false
                appRatingLauncher.onEvent(AppRatingEvent.Accept)
                trackQRProject("accept")
            }
            StackInboxViewState.LoadingState -> {
               enableLoaderBetweenPages(true)

            }
            is StackInboxViewState.CountChangeState -> {
                if (filterInInboxCase.isEnabled()) {
                    // Builds the heading from the refine title and the count. For example, premium
                    // with count 12 reads "Premium Requests (12)".
                    headerScene.sceneRoot.findViewById<TextView>(R.id.tv_heading).text =
                        getRefineTitle(viewState.type).plus(" (").plus(viewState.count).plus(")")
                    val filterIndicator =
                        headerScene.sceneRoot.findViewById<View>(R.id.img_filter_indicator)
                    filterIndicator.visibility =
                        if (viewState.showRefineIndicator) View.VISIBLE else View.GONE
                    headerScene.sceneRoot.findViewById<Button>(R.id.btn_filters).isEnabled =
                        viewState.enableFilterButton
                } else updateHeader()
            }
            is StackInboxViewState.EmptyProfileListNow -> {
                enableLoaderBetweenPages(false)
                configureEmptyStackMovingNow(viewState.navigateToStatus)
                makeEmptyStateVisible()
                // mFilterOutStack, set by the filtered-out check or by the profile type loaded,
                // picks which event is tracked.
                if (mFilterOutStack)  trackFilteredoutInQRProject("swiped_all_filtered_out_invitations")
                else trackFilteredoutInQRProject("swiped_invitations")
                broadcastEmptyState()
            }

            StackInboxViewState.CheckingFilteredOut -> {
                // Rebuilds the stack before the filtered-out loader is shown. mFilterOutStack
                // switches headings and tracking to the filtered-out wording.
                setUpCardStack()
                if (filterInInboxCase.isEnabled()) {
                    loadSceneForFilteroutSectionStartV2()
                } else {
                    loadSceneForFilteroutSectionStart()
                }
                mFilterOutStack = true
                trackFilteredoutInQRProject("loading_filtered_out")
            }

            is StackInboxViewState.ExhaustedRefineCase -> {
                hideCardStack()
                configureRefineEmptyStackMovingNow(viewState.refineType) {
                    stackInboxAdapterV3.reset()
                    viewModel.setAction(StackInboxViewModel.Actions.CancelRefineAction)
                }
                makeEmptyStateVisible()
            }

            StackInboxViewState.LogOutState -> {
                TODO()
            }
            StackInboxViewState.ShowShimmer -> {
                showStackShimmer()
                showHeadingShimmer()
                makeEmptyStateGone()
            }

            StackInboxViewState.HideHeader -> {
                hideHeading()
            }

            StackInboxViewState.ShowHeader -> {
                makeHeaderAndCrossVisible()
            }

            StackInboxViewState.HideShimmer -> {
                hideStackShimmer()
                hideHeadingShimmer()
            }

            StackInboxViewState.ShowStackDemo -> {
                animateCoach()
            }

            StackInboxViewState.ShowTooltipForSwitcher -> {
                // The balloon is shown only on pager position 0 while this fragment is visible and
                // resumed. ShownTooltipForSwitcher is sent only when the balloon was actually
                // created.
                if(currentPosition == 0 && isVisible && isResumed) {
                    createBalloon()
                    viewModel.setAction(StackInboxViewModel.Actions.ShownTooltipForSwitcher)
                }
            }

            is StackInboxViewState.EmptyRefineCase -> {
                removeSceneForFilteroutSection()
                makeEmptyStateVisible()
                hideCardStack()
                configureRefineEmptyStack(viewState.refineType) {
                    removeSceneForFilteroutSection()
                    viewModel.setAction(StackInboxViewModel.Actions.CancelRefineAction)
                }
            }
            is StackInboxViewState.ShowFilters -> {
                showFilterDialog(
                    viewState.defaultSelection,
                    viewState.availableFilterTypes
                )

            }
            is StackInboxViewState.ShowFiltersAndSort -> {

                val bottomSheet = InboxReceivedRefineDialogFragment.create(
                    viewState.total,
                    viewState.filteredOut,
                    RefineMappers.toFilter(viewState.defaultSelection),
                    viewState.defaultSort
                )
                bottomSheet.onRefine = { selected, sort ->
                    viewModel.setAction(StackInboxViewModel.Actions.RefineAndSort(
                        type = RefineMappers.toRefineType(selected),
                        sort = sort
                    ))
                    sortScreenTracking.track(InboxFilterAndSortKibanaTracking.ContextOf.Stack, sort,selected)
                }
                bottomSheet.show(childFragmentManager,"refine_sort_bottomsheet")

            }
            else -> {

            }
        }
    }

    // Returns the profile-page location only while isEventFromProfile is set. Otherwise the
    // caller's location passes through unchanged.
    private fun getEventLocation(eventLocation: String) = if(isEventFromProfile) {
        "inbox-interest_stack_profile"
    } else {
        eventLocation
    }

    private fun removeSceneForFilteroutSection() {
        // Exits the loader scene and hides its container only while the container is visible.
        // Calling this again is a no-op.
        if(mRootView.scFilterout.visibility == View.VISIBLE){
            mFilteroutLoaderScene?.exit()
           mRootView.scFilterout.visibility = View.GONE
        }
    }

    override fun redirectTo(subTab: AppConstants.REQUEST_SUB_TABS){
        // A parent fragment takes precedence over the activity. If neither implements the
        // interface, the redirect is dropped.
        if(parentFragment is IExtNavigationManager) (parentFragment as IExtNavigationManager).redirectTo(
            subTab )
        else if(activity is IExtNavigationManager) (activity as IExtNavigationManager).redirectTo(subTab)
    }

    private fun makeEmptyStateVisible() {
        mRootView.layoutEmptyStack.visibility = View.VISIBLE
    }

    private fun configureDefaultHeading() {
        headerScene =
            Scene.getSceneForLayout(mRootView.rootViewHeader,R.layout.layout_stack_heading_bar,requireContext())
        headerScene.enter()
        headerScene.sceneRoot.findViewById<ImageView>(R.id.img_exit).setOnClickListener {
            switchToListing()
        }

    }

    private fun configureEmptyStackMovingNow(status: InboxEmptyNavigationUseCase.Status) {
        Scene.getSceneForLayout(
            mRootView.layoutEmptyStack,
            R.layout.layout_stack_empty_moving_now,
            requireContext()
        )
            .also {
                TransitionManager.go(it)
                val constRoot = it.sceneRoot.findViewById<ConstraintLayout>(R.id.constRoot)
                val tvStatus = it.sceneRoot.findViewById<TextView>(R.id.txtAllHaveBeenViewed)
                val tvDescription = it.sceneRoot.findViewById<TextView>(R.id.txtCheckoutNext)
                if (filterInInboxCase.isEnabled()) {
                    constRoot.setBackgroundColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.white
                        )
                    )
                }
                val imgTick = it.sceneRoot.findViewById<ImageView>(R.id.imgTick)
                tvStatus.text = getString(R.string.you_have_viewed_all_received_requests)
                // The status line shows only when moving to Accepted or Requests. In those two
                // cases its text is replaced with the "responded to all" string.
                tvStatus.visibility = when(status) {
                    InboxEmptyNavigationUseCase.Status.NAVIGATE_TO_ACCEPTED,
                    InboxEmptyNavigationUseCase.Status.NAVIGATE_TO_REQUESTED -> View.VISIBLE
                    else -> View.GONE
                }
                if (status == InboxEmptyNavigationUseCase.Status.NAVIGATE_TO_ACCEPTED || status == InboxEmptyNavigationUseCase.Status.NAVIGATE_TO_REQUESTED) {
                    tvStatus.text =  getString(R.string.you_have_responded_to_all_your_received_requests)
                }
                disposeTimers()
                // An unlisted status yields an empty description.
                tvDescription.text = when(status) {
                    InboxEmptyNavigationUseCase.Status.NAVIGATE_TO_ACCEPTED -> "Moving to Accepted Matches"
                    InboxEmptyNavigationUseCase.Status.NAVIGATE_TO_REQUESTED -> "Moving to Requests"
                    InboxEmptyNavigationUseCase.Status.NAVIGATE_TO_MATCHES -> "Moving to My Matches"
                    InboxEmptyNavigationUseCase.Status.NAVIGATE_TO_FILTERED_OUT -> "Moving to Filtered Out Requests"
                    else -> ""
                }


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP  && imgTick != null) {
                    (imgTick.drawable as Animatable).start()
                }
            }

        // Redirects after 5 seconds on the empty "moving now" screen. The view model is told
        // before onRedirection runs. The job lives in the fragment's lifecycleScope, so onStop
        // does not cancel it; only destruction does.
        lifecycleScope.launch {
            // Redirect automatically once the empty state has been shown for a while
            delay(5000)
            viewModel.onAutoRedirectForEmptyStateComplete()
            onRedirection(status)
        }
    }


    val disposableTimers: MutableList<CountDownTimer> = ArrayList()

    private fun disposeTimers() {
        // Cancels every registered timer but does not clear the list, so each timer is cancelled
        // again on later calls.
        disposableTimers.forEach {
            it.cancel()
        }
    }


    internal fun acceptProfile(profileID: String, eventJourneyWhenRequestedFromStack: String) {
        getEventLocation(eventJourneyWhenRequestedFromStack).let { eventLocation ->
            viewModel.acceptProfile(input = IStackInbox.InputsForProfileActionV2(
                profileID = profileID,
                interest_reference = "",
                event_location = eventLocation,
                event_reference = "inbox-interest_stack"
            ))
        }
        // The parent is notified after the view model call. A parent fragment takes precedence
        // over the activity, and with neither implementing the listener nothing is notified.
        notifyAcceptToParent(profileID)
    }



    internal fun declineProfile(profileID: String, eventJourneyWhenRequestedFromStack: String) {
        getEventLocation(eventJourneyWhenRequestedFromStack).let { eventLocation ->
            viewModel.declineProfile(input = IStackInbox.InputsForProfileActionV2(
                profileID,
                "",
                eventLocation, "inbox-interest_stack"))
        }
        notifyDeclineToParent(profileID)
    }

    internal fun declineAcceptedProfile(profileID: String) {
        viewModel.declineAcceptedProfile(profileID)
    }

    private fun acceptClicked() {
        val setting = SwipeAnimationSetting.Builder()
            .setDirection(Direction.Right)
            .setDuration(1000)
            .setInterpolator(LinearInterpolator())
            .build()
        manager.setSwipeAnimationSetting(setting)
        mRootView.cardStackView.swipe()
    }

    private fun declineClicked() {
        val setting = SwipeAnimationSetting.Builder()
            .setDirection(Direction.Left)
            .setDuration(1000)
            .setInterpolator(LinearInterpolator())
            .build()
        manager.setSwipeAnimationSetting(setting)
        mRootView.cardStackView.swipe()
    }

    private fun acceptClicked(profileID: String) {
        if (isProfileOnTop(profileID)) {
            // 660 ms swipe for a click tied to a specific profile. The no-argument variants use
            // 1000 ms.
            val setting = SwipeAnimationSetting.Builder()
                .setDirection(Direction.Right)
                .setDuration(660)
                .setInterpolator(LinearInterpolator())
                .build()
            manager.setSwipeAnimationSetting(setting)
            mRootView.cardStackView.swipe()
        }
    }

    private fun declineClicked(profileID: String) {
        if (isProfileOnTop(profileID)) {
            val setting = SwipeAnimationSetting.Builder()
                .setDirection(Direction.Left)
                .setDuration(660)
                .setInterpolator(LinearInterpolator())
                .build()
            manager.setSwipeAnimationSetting(setting)
            mRootView.cardStackView.swipe()
        }
    }

    override val cardState: CardStackState
        get() = manager.cardStackState


    override val topPosition : Int
        get() {return manager.topPosition}






    override fun provideEventJourney(): EventJourney {
        // Replaces only the first field, the one passed as name in gotoPaymentsPage.
        return eventJourney.copy("inbox-interest_stack")
    }



    override val currentPosition: Int
        get() {
            // Returns -1 when the parent does not provide a pager position, which keeps the
            // switcher tooltip from ever showing.
            return if (parentFragment is ICanProvideCurrentFragmentInPager)
                (parentFragment as ICanProvideCurrentFragmentInPager).currentPosition
            else -1
        }




    private fun notifyAcceptToParent(profileId : String) {
        if (parentFragment is ICanListenStackAccept) {
            (parentFragment as ICanListenStackAccept).onAcceptOnStack(profileId)
        } else if(activity is ICanListenStackAccept) {
            (activity as ICanListenStackAccept).onAcceptOnStack(profileId)
        }
    }

    private fun notifyDeclineToParent(profileId : String) {
        if (parentFragment is ICanListenStackDecline) {
            (parentFragment as ICanListenStackDecline).onDeclinedOnStack(profileId)
        } else if(activity is ICanListenStackDecline) {
            (activity as ICanListenStackDecline).onDeclinedOnStack(profileId)
        }
    }


    internal fun onTopPositionChangedInStack(position: Int, list: List<String>) {
        // Reports one more than the given position, so position 2 is sent as 3.
        // sendCurrentStackPosition sends manager.topPosition unchanged.
        viewModel.setCurrentPosition(position+1)
    }




    override fun onStop() {
        super.onStop()
        disposeTimers()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposeTimers()
        // Resets the filtered-out flag so a recreated view does not start with filtered-out
        // headings.
        mFilterOutStack = false
        canNotifyAapterOnce = 0
    }

    override fun showAcceptCelebrationFree(input: FreeItsAMatchInput) {
        FreeItsAMatchLauncher.show(activity as Activity,
            ShowFreeItsAMatch(input)
        )
                    }

    private fun trackQRProject(action: String) {
       kafkaTracker.track(
                Schema.generic_project_tracking_schema,
                projectTracking.getTrackingPayload(
                    ProjectTracking.ProjectNames.qr_rat,
                    action
                )
            )
    }
    private fun trackFilteredoutInQRProject(action: String) {
        kafkaTracker.track(
            Schema.generic_project_tracking_schema,
            projectTracking.getTrackingPayload(
                ProjectTracking.ProjectNames.filtered_out_in_qr,
                action
            )
        )
    }

    override fun redirectToMatches() {
        if(parentFragment is IExtNavigationManager) (parentFragment as IExtNavigationManager).redirectToMatches()
        else if(activity is IExtNavigationManager) (activity as IExtNavigationManager).redirectToMatches()
    }

    /// **************************** UTIL FUNCTIONS *************************************************

    private fun decodeRequestCode(requestCode: Int): Int {
        // Keeps only the low 16 bits of the request code, so a code carrying extra high bits still
        // matches 2000 or 2024. For example, 67560 (0x107E8) & 0xFFFF gives 2024.
        return requestCode and 0xFFFF
    }

    private var switcherBalloon: Balloon? = null

    private fun createBalloon() {
        switcherBalloon?.dismiss()
        val switcherButton = headerScene.sceneRoot.findViewById<Button>(R.id.btn_switcher)
        val balloonBuilder =  Balloon.Builder(switcherButton.context)
        val tooltipBalloon  = balloonBuilder.apply {
            // The balloon spans 87.5% of the width.
            setWidthRatio(0.875f)
            setLayout(R.layout.tooltip_text_with_cross)
            setArrowOrientation(ArrowOrientation.TOP)
            setArrowDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_tooltip_arrow
                )
            )
            setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.verification_popup_background
                )
            )
            setArrowSize(20)
            setDismissWhenTouchOutside(false)
            // Touching outside replaces the balloon with a fresh one. Only the close button
            // dismisses it without a replacement.
            setOnBalloonOutsideTouchListener { view, motionEvent ->
                createBalloon()
            }
        }.build()
        tooltipBalloon.getContentView().findViewById<TextView>(R.id.txt_message)?.let {
            it.text = "Tap to respond in list view."
        }
        tooltipBalloon.getContentView().findViewById<ImageButton>(R.id.btn_close)?.let {
            it.setOnClickListener { tooltipBalloon.dismiss() }
        }

        switcherBalloon = tooltipBalloon
        tooltipBalloon.showAlignBottom(switcherButton)

    }



    private fun enableLoaderBetweenPages(enable: Boolean) {
        // The page loader is shown on LoadingState. It is hidden when cards are revealed or when
        // the stack empties.
        mRootView.layoutFetching.setVisibility(if(enable) View.VISIBLE else View.GONE)
    }

    private fun switchToListing() {
        if(parentFragment is ICanSwitchToInboxQR) {
            (parentFragment as ICanSwitchToInboxQR).switchToListing()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val decodedRequestCodeForProfileDetails = decodeRequestCode(requestCode)
        // Result 255 for code 2000 carries the member to decline in "member_id". A missing or
        // empty id is ignored.
        if(decodedRequestCodeForProfileDetails == 2000) {
            if(resultCode == 255) {
                val declinedProfileId = data?.getStringExtra("member_id")
                if(declinedProfileId != null && declinedProfileId.isNotEmpty()) {
                    declineAcceptedProfile(declinedProfileId)

                }
            }
        }
        if(decodedRequestCodeForProfileDetails == 2024) {
            // Result 0 for code 2024 counts only when "inbox_profile_action" is "block" or
            // "report". Any other value, or no extra at all, is ignored.
            if(resultCode == 0) {
                val blockedOrReported = data?.getStringExtra("inbox_profile_action")
                val isActionPerformed = blockedOrReported != null
                if(isActionPerformed) {
                    if(blockedOrReported == "block" || blockedOrReported == "report") {
                        lifecycleScope.launch {
                            // Waits one second before sending BlockedAction and refreshing the
                            // header. Both run in the fragment's lifecycleScope, so they are
                            // dropped if the fragment is destroyed first.
                            delay(1_000)
                           viewModel.setAction(StackInboxViewModel.Actions.BlockedAction)
                           updateHeader()
                        }
                    }
                }
            }
            if(resultCode == 254) {
                // getIntExtra falls back to -1 when the extra is absent, so the value is null only
                // when no Intent came back. In that case the let block is skipped.
                val inboxResponseAction = data?.getIntExtra("inbox_response_action", -1)
                inboxResponseAction?.let {
                    lifecycleScope.launch {
                        // Waits half a second before swiping. A value of -1 or anything other than
                        // 1 or 2 still marks the event as coming from the profile, but no card is
                        // swiped.
                        delay(500)
                        takeAppropriateAction(it)
                    }
                }
            }
        }
    }


    private fun configureRefineEmptyStackMovingNow(type: StackInboxViewModel.RefineType, onClickAllRequest: () -> Unit) {
        val scene = Scene.getSceneForLayout(
            mRootView.layoutEmptyStack,
            R.layout.layout_stack_refine_empty_moving_now,
            requireContext()
        )
        TransitionManager.go(scene)
        val status = scene.sceneRoot.findViewById<TextView>(R.id.txtAllHaveBeenViewed)
        val description = scene.sceneRoot.findViewById<TextView>(R.id.txtCheckoutNext)
        val imgTick = scene.sceneRoot.findViewById<ImageView>(R.id.imgTick)

        disposeTimers()

        // Types not listed, such as all, leave the status text empty.
        status.text = when(type) {
            StackInboxViewModel.RefineType.premium -> "You\u2019ve viewed all Requests from \nPremium Members"
            StackInboxViewModel.RefineType.filtered -> "You\u2019ve viewed all Requests from \nFiltered Out Members"
            StackInboxViewModel.RefineType.expiring -> "You\u2019ve viewed all Requests \nthose were Expiring"
            StackInboxViewModel.RefineType.with_photo -> "You\u2019ve viewed all Requests from \nMembers with Photos"
            StackInboxViewModel.RefineType.online -> "You\u2019ve viewed all Requests from \nMembers online now"
            StackInboxViewModel.RefineType.phone_verfied -> "You\u2019ve viewed all Requests from \nPhone verified Members"
            StackInboxViewModel.RefineType.preferred -> "You\u2019ve viewed all most relevant \nRequests"
            else -> ""
        }

        description.text = getString(R.string.fetching_your_remaining_requests)


        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            (imgTick.drawable as Animatable).start()
        }
        // The callback runs straight away in a coroutine, not on a tap. In the exhausted refine
        // case, this means the adapter reset and CancelRefineAction follow immediately after the
        // scene is shown.
        lifecycleScope.launch {
            onClickAllRequest()
        }
    }

    private fun configureRefineEmptyStack(type: StackInboxViewModel.RefineType, onClickAllRequest:()->Unit) {
        Scene.getSceneForLayout(
            mRootView.layoutEmptyStack,
            R.layout.layout_stack_refine_empty_filter,
            requireContext()
        )
            .also {
                TransitionManager.go(it)
                val status = it.sceneRoot.findViewById<TextView>(R.id.txtAllHaveBeenViewed)
                val description = it.sceneRoot.findViewById<TextView>(R.id.txtCheckoutNext)
                status.text = toEmptyRefineStackHeroText(type)
                // Here the callback runs only when the description text is tapped.
                description.setOnClickListener { lifecycleScope.launch {  onClickAllRequest()} }

        }
    }

    private fun hideCardStack() {
        mRootView.cardStackView.visibility = View.GONE
    }

    private fun showCardStack() {
        mRootView.cardStackView.visibility = View.VISIBLE
    }

    private fun loadSceneForFilteroutSectionStartV2() {
        mRootView.scFilterout.visibility = View.VISIBLE
        mFilteroutLoaderScene = Scene.getSceneForLayout(
            mRootView.scFilterout,
            R.layout.layout_qr_filterout_loader_v2,
            requireContext()
        ).also { it.enter() }
    }

    private fun loadSceneForFilteroutSectionStart() {
        mRootView.scFilterout.visibility = View.VISIBLE
        mFilteroutLoaderScene = Scene.getSceneForLayout(
            mRootView.scFilterout,
            R.layout.layout_qr_filterout_loader,
            requireContext()
        ).also { it.enter() }
    }

    private fun onLoadProfileState(viewState: StackInboxViewState.LoadProfileState) {
        mCurrentProfileTypeConstant = viewState.profileTypeConstants
        // Only a received_filtered_out profile type marks this as the filtered-out stack. Any
        // other type clears the flag.
        mFilterOutStack = ProfileTypeConstants.received_filtered_out == viewState.profileTypeConstants
        removeSceneForFilteroutSection()
        makeEmptyStateGone()
        // Re-enables manual horizontal swiping, which initializeLayoutManager left disabled.
        manager.setCanScrollHorizontal(true)
        if(viewState.list.isNotEmpty()) {
            lifecycleScope.launch {

                // toList hands the adapter its own list instance rather than the one held by the
                // view state. An empty list skips this block entirely, so the stack's visibility
                // is left as it was.
                stackInboxAdapterV3.submitList(viewState.list.toList())
                // Waits one second after submitting before reading the top position, hiding the
                // page loader and revealing the stack.
                delay(1000)
                // Sends the position of the first card only once.
                if (canSetCountFirstTime()) sendCurrentStackPosition()
                enableLoaderBetweenPages(false)
                showCardStack()
            }
        }
    }

    private fun canSetCountFirstTime(): Boolean {
        // Returns true exactly once per fragment instance. onDestroy does not reset
        // canSetCountFirstTimeOnly, so later loads never resend the first position.
        return when(canSetCountFirstTimeOnly) {
            true -> {
                canSetCountFirstTimeOnly=false
                true
            }
            else -> {
                false
            }
        }
    }
    private fun sendCurrentStackPosition() {
        viewModel.setCurrentPosition(manager.topPosition)
    }

    private fun getHeadingString() : String {
        return makeHeadingString(viewModel.headerCount)
    }

    private fun isProfileOnTop(profileID : String) : Boolean {
        val topPosition = topPosition
        val adapterList = stackInboxAdapterV3.currentList
        val size = adapterList.size
        // Guards against an empty list and a top position past the end. A profile that is not the
        // current top card is never swiped, so a late click for another card cannot swipe
        // whichever card is on top.
        if(size > 0 && topPosition < size) {
            val profileIdOnTop = adapterList[topPosition]
            if(profileIdOnTop == profileID) return true
        }
        return false
    }

    private fun updateHeader() {
         // With filters on, the heading is set from CountChangeState instead, so this does
         // nothing.
         if(!filterInInboxCase.isEnabled()) {
             val heading = getHeadingString()
             headerScene.sceneRoot.findViewById<TextView>(R.id.tv_heading).text = heading
         }
    }
    private fun makeHeadingString(count : Int) : String {

        // Count 0 always gives an empty heading. The expiring UI only changes the wording for the
        // regular stack. For example, count 3 reads "3 Members are awaiting your reply" with the
        // expiring UI on, and "3 Members are eagerly awaiting your reply. Respond Now" with it
        // off.
        if(expiringUICase.showUIForExpiring()) {
            return when (mFilterOutStack) {
                true -> {
                    when (count) {
                        0 -> return ""
                        1 -> "$count Request that is Filtered Out. \nRespond Now"
                        else -> "$count Requests that are Filtered Out. \nRespond Now"
                    }
                }
                else -> {
                    when (count) {
                        0 -> return ""
                        1 -> "$count Member is awaiting your reply"
                        else -> "$count Members are awaiting your reply"
                    }
                }
            }
        } else {
        return when(mFilterOutStack) {
            true -> {
                when(count) {
                    0 -> return ""
                    1 -> "$count Request that is Filtered Out. \nRespond Now"
                    else -> "$count Requests that are Filtered Out. \nRespond Now"
                }
            }
            else -> {
                when(count) {
                    0 -> return ""
                    1 -> "$count Member is eagerly awaiting your reply. Respond Now"
                    else -> "$count Members are eagerly awaiting your reply. Respond Now" }
            }
        }
        }
    }

}
