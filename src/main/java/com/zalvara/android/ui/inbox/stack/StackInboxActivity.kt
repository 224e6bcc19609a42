/*
 * Hosts a swipeable card stack in a fragment with a sliding-up panel below it that lists accepted
 * profiles. onCreate injects dependencies, inflates the layout, places the stack fragment and
 * sends the "opened" and "viewed" tracking events. Through the IAcceptedBottomSheetManager
 * methods, setup(isPremium) builds the list adapter and AcceptsBottomSheetViewManager and wires
 * the panel. onStateChanged then submits each accepted-profiles state to that adapter. setup must
 * run before onStateChanged, sendMessage or viewContact, because the lateinit adapter and view
 * manager are only assigned there. Every close path (back, close icon, redirect, dragging down
 * after the last card) ends in exit().
 */
package com.zalvara.android.ui.inbox.stack

import javax.inject.Named
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager
import com.zalvara.android.MyApplication
import com.zalvara.android.R
import com.zalvara.android.ui.inbox.stack.accepts.CTAStateMachine
import com.zalvara.android.ui.inbox.stack.accepts.adapter.delegates.AcceptsProfileAdapterDelegate
import com.zalvara.android.ui.inbox.stack.accepts.adapter.delegates.DividerAdapterDelegate
import com.zalvara.android.ui.inbox.stack.accepts.adapter.delegates.QRAcceptsAdapterDelegate
import com.zalvara.android.ui.inbox.stack.accepts.adapter.delegates.QRUpdateBannerAdapterDelegate
import com.zalvara.android.ui.inbox.stack.accepts.adapter.delegates.UpgradeBannerAdapterDelegate
import com.zalvara.android.ui.inbox.stack.custom.BottomSheetAwareConstraintLayout
import com.zalvara.android.ui.inbox.stack.custom.PagedListDelegationAdapter
import com.zalvara.android.ui.inbox.stack.sparkleTextView.SparkleTextView
import com.zalvara.android.ui.inbox.stack.sparkleTextView.TweakableOutlineProvider
import com.zalvara.android.ui.inbox.trackings.InboxQROpenCloseTracking
import com.zalvara.android.ui.profile.detail.data.Profile
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.ui.relationship.views.EvriNorType
import com.zalvara.android.utils.PaymentUtils
import com.zalvara.android.utils.ZalvaraUtils
import com.zalvara.android.utils.constants.AppConstants
import com.zalvara.android.utils.tracking.ProjectTracking
import com.zalvara.android.utils.tracking.snow_plow.Schema
import com.zalvara.android.utils.tracking.snow_plow.SnowPlowKafkaTracker
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import app.chat.di.Injector
import javax.inject.Inject
import items.ListItem
import app.chat.block.ProfileDetailIntentFactory
import app.chat.dialog.EventJourney

/**
 * Request code for the profile-detail screen; its result comes back through onActivityResult,
 * which hands it to the stack fragment.
 */
private const val PROFILE_DETAILS_REQUEST_CODE = 2000

/**
 * Acts as the stack fragment's host on two sides: bottom-sheet control through
 * IAcceptedBottomSheetManager and outward navigation through IExtNavigationManager.
 */
class StackInboxActivity : AppCompatActivity(), IAcceptedBottomSheetManager, IExtNavigationManager {

    /**
     * Created once on first use, so the fragment placed in onCreate is the same instance that
     * onActivityResult later forwards results to.
     */
    private val mStackFragment: Fragment by lazy {
        StackInboxFragment().apply {
            arguments = Bundle().apply {
                putBoolean("argument_allow_filteredout_profile", true)
            }
        }
    }

    @Inject
    lateinit var evriNorType: EvriNorType

    @Inject
    lateinit var projectTracking: ProjectTracking

    @Inject
    lateinit var kafkaTracker: SnowPlowKafkaTracker

    @Inject
    lateinit var ctaStateMachine: CTAStateMachine

    /**
     * The Named qualifier picks the ExperimentBucket bound as "whatsappCta"; the same bucket goes
     * to both accept-row delegates and the view manager.
     */
    @Inject
    @field:Named("whatsappCta") lateinit var whatsappCtaExperiment: ExperimentBucket

    @Inject
    lateinit var inboxQROpenCloseTracking: InboxQROpenCloseTracking

    @Inject
    lateinit var profileDetailsIntentHandler: ProfileDetailIntentFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so every @Inject field is set before the trackers
        // below use them.
        Injector.getInjector().inject(this)
        super.onCreate(savedInstanceState)
        setContentView(com.telishaadi.android.R.layout.activity_stack_inbox_v2)

        // replace leaves only this fragment in fragStack; commit is asynchronous, so the fragment
        // is not attached yet when the lines below run.
        supportFragmentManager.beginTransaction().replace(com.telishaadi.android.R.id.fragStack, mStackFragment).commit()
        // Later code casts mRootView to SlidingUpPanelLayout, so stack_parent_view must be that
        // type in the layout.
        mRootView = findViewById(R.id.stack_parent_view)
        trackFilteredOutInQRProject("opened")
        trackQRProject("viewed")
        inboxQROpenCloseTracking.trackEvent(InboxQROpenCloseTracking.Events.viewed)
    }

    /**
     * Clears the application's stack-open flag before finishing, then applies the anim_stay and
     * slide_bottom animations to this exit.
     */
    fun exit() {
        MyApplication.setStackInboxOpen(false)
        finish()
        overridePendingTransition(com.telishaadi.android.R.anim.anim_stay, com.telishaadi.android.R.anim.slide_bottom)
    }

    /**
     * Assigned only in initializeBottomSheetManager; calling sendMessage or viewContact before
     * setup throws because the property is still uninitialized.
     */
    lateinit var bottomSheetViewManager: AcceptsBottomSheetViewManager
    /**
     * Stays false until setup supplies the real value; it is passed to every send-message and
     * view-contact call.
     */
    private var mIsCurrentUserPremium: Boolean = false

    /**
     * AdapterDelegatesManager assigns view types in the order delegates are added and gives each
     * item to the first delegate that accepts it. Row clicks route back here through the function
     * references.
     */
    private fun initializeBottomSheetManager() {
        val adapterDelegates = AdapterDelegatesManager<List<ListItem>>().apply {
            addDelegate(QRUpdateBannerAdapterDelegate(::gotoPaymentsPage))
            addDelegate(UpgradeBannerAdapterDelegate(::gotoPaymentsPage))
            addDelegate(
                QRAcceptsAdapterDelegate(
                    ctaStateMachine,
                    ::gotoProfileDetails,
                    whatsappCtaExperiment,
                    ::viewContact,
                    ::sendMessage
                )
            )
            addDelegate(
                AcceptsProfileAdapterDelegate(
                    ctaStateMachine,
                    whatsappCtaExperiment,
                    ::gotoProfileDetails,
                    ::viewContact,
                    ::sendMessage
                )
            )
            addDelegate(DividerAdapterDelegate())

        }
        // Lists submitted later in subscribeToAcceptedList are diffed with DIFF_CALLBACK against
        // the current one.
        pagedLisAdapterDelegate = PagedListDelegationAdapter(
            adapterDelegates,
            AcceptsBottomSheetViewManager.DIFF_CALLBACK
        )
        val acceptsListRecyclerView = findViewById<RecyclerView>(R.id.rv_inbox_accepts)
        // The trailing lambda lets the view manager collapse the panel without holding the layout
        // itself.
        bottomSheetViewManager = AcceptsBottomSheetViewManager(
            ctaStateMachine,
            acceptsListRecyclerView,
            whatsappCtaExperiment,
            pagedLisAdapterDelegate,
            evriNorType
        ) {
            (mRootView as SlidingUpPanelLayout).setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED)
        }
    }

    /**
     * Opens profile detail for one profile: the profiles list holds that single member login,
     * which is also the profile_id, tagged with evt_ref "quick_response".
     */
    fun gotoProfileDetails(profile: Profile) {
        val intent: Intent = profileDetailsIntentHandler.createIntent()
        val memberLoginList = arrayListOf(profile.account.memberlogin)
        intent.apply {
            putExtra("static", true)
            putExtra("profiles", memberLoginList)
            putExtra("profile_id", profile.account.memberlogin)
            putExtra("evt_ref", "quick_response")
        }
        startActivityForResult(intent, PROFILE_DETAILS_REQUEST_CODE)
    }

    /**
     * The banner's string fills both the first and last EventJourney slots, while the referral
     * source is fixed to "quickresponse_accept"; the activity itself is passed as the context.
     */
    fun gotoPaymentsPage(context: Context, s: String) {
        val eventJourney = EventJourney(s, "quickresponse_accept", null, null, null, s)
        ZalvaraUtils.showPaymentActivityReferral(
            this, "quickresponse_accept", "",
            PaymentUtils.getPaymentReferralModel(eventJourney)
        )
    }

    fun sendMessage(profile: com.zalvara.android.ui.profile.detail.data.Profile) {
        bottomSheetViewManager.sendMessage(this, profile, mIsCurrentUserPremium)
    }

    fun viewContact(profile: com.zalvara.android.ui.profile.detail.data.Profile) {
        bottomSheetViewManager.viewContacts(this, profile, mIsCurrentUserPremium)
    }

    /**
     * setup calls this only on API 21 and above, where views accept an outline provider.
     */
    private fun setViewOutLineForDraggbar() {
        val tabCountOpaqueView =
            findViewById<FrameLayout>(R.id.accept_count_container)
        val tabCountViewOutlineProvider = TweakableOutlineProvider(30f, 0.0f, 1.1f, 0)
        tabCountOpaqueView.outlineProvider = tabCountViewOutlineProvider
    }

    /**
     * initializeBottomSheetManager must come first, since populateRecyclerView and the panel
     * callback below both go through bottomSheetViewManager.
     */
    private fun setupAcceptedBottomSheet() {
        initializeBottomSheetManager()
        bottomSheetViewManager.populateRecyclerView(this)
        val acceptedProfileLayout = mRootView as SlidingUpPanelLayout
        acceptedProfileLayout.anchorPoint = 0.0f
        val vto =
            acceptedProfileLayout.findViewById<ConstraintLayout>(R.id.accept_count_wrapper).viewTreeObserver
        // The header's height is only known after layout, so the listener waits for the first
        // layout pass, removes itself so it runs once and copies that height to the panel; a 56 px
        // header gives a 56 px peek.
        vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                acceptedProfileLayout.findViewById<ConstraintLayout>(R.id.accept_count_wrapper)
                    .viewTreeObserver
                    .removeOnGlobalLayoutListener(this)
                // The panel peeks exactly as high as the accept count header
                val sNewHeight =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        acceptedProfileLayout.findViewById<ConstraintLayout>(R.id.accept_count_wrapper).height.toDouble()
                    } else {
                        acceptedProfileLayout.findViewById<ConstraintLayout>(R.id.accept_count_wrapper).height.toDouble()
                    }
                acceptedProfileLayout.setPanelHeight(sNewHeight.toInt())
            }
        })
        // The panel starts hidden; subscribeToAcceptedList reveals it collapsed once an animated
        // update reports at least one accept.
        acceptedProfileLayout.panelState = SlidingUpPanelLayout.PanelState.HIDDEN
        acceptedProfileLayout.addPanelSlideListener(object : SlidingUpPanelLayout.PanelSlideListener {
            // True when the top card index equals the item count, e.g. 5 cards all swiped gives
            // topPosition 5. If no manager has been linked, both sides are null and this is also
            // true.
            private val lastProfile: Boolean
                private get() = manager?.topPosition == manager?.itemCount

            override fun onPanelSlide(panel: View, slideOffset: Float) {
            }

            override fun onPanelStateChanged(
                panel: View,
                previousState: SlidingUpPanelLayout.PanelState,
                newState: SlidingUpPanelLayout.PanelState
            ) {
                // COLLAPSED turns the overlay click-through and enables stack touch; every state
                // other than COLLAPSED and DRAGGING makes the overlay clickable and disables stack
                // touch. DRAGGING leaves both unchanged.
                when (newState) {
                    SlidingUpPanelLayout.PanelState.COLLAPSED -> {
                        acceptedProfileLayout.findViewById<View>(R.id.view_overlay).isClickable = false
                        mRootView.findViewById<BottomSheetAwareConstraintLayout>(
                            R.id.stack_container_parent
                        ).setEnableTouch(true)
                    }
                    SlidingUpPanelLayout.PanelState.DRAGGING -> {
                        // Dragging the sheet down after the last card closes the stack
                        if (previousState == SlidingUpPanelLayout.PanelState.EXPANDED && lastProfile) {
                            exit()
                        }
                    }
                    else -> {
                        acceptedProfileLayout.findViewById<View>(R.id.view_overlay).isClickable = true
                        mRootView.findViewById<BottomSheetAwareConstraintLayout>(
                            R.id.stack_container_parent
                        ).setEnableTouch(false)
                    }
                }
            }
        })
        // Tapping the overlay collapses the panel, and the state listener above then gives touch
        // back to the stack.
        acceptedProfileLayout.findViewById<View>(R.id.view_overlay)
            .setOnClickListener { v -> acceptedProfileLayout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED }
    }

    /**
     * States other than AcceptedProfilesListState are ignored. The list is always submitted; the
     * count and panel updates run only when runCountAnimation is set.
     */
    private fun subscribeToAcceptedList(state: AcceptedProfilesViewState) {
        if (state is AcceptedProfilesViewState.AcceptedProfilesListState) {
            pagedLisAdapterDelegate.submitList(state.profileList)
            if (state.runCountAnimation) {
                // Only a hidden panel is moved to collapsed, so an expanded or anchored sheet is
                // not closed by a new accept.
                if (state.acceptedProfilesCount >= 1) {
                    if ((mRootView as SlidingUpPanelLayout).panelState
                        == SlidingUpPanelLayout.PanelState.HIDDEN
                    ) {
                        (mRootView as SlidingUpPanelLayout).panelState =
                            SlidingUpPanelLayout.PanelState.COLLAPSED
                    }
                }
                // The label changes to the accepted_members string only when the count is exactly
                // 2, with a transition on the count container where KitKat or later allows it.
                if (state.acceptedProfilesCount == 2) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        TransitionManager.beginDelayedTransition(findViewById<FrameLayout>(R.id.accept_count_container))
                    }
                    findViewById<TextView>(R.id.tv_accepted_member).text =
                        getString(com.telishaadi.android.R.string.accepted_members)
                }
                val acceptedProfilesCountView =
                    findViewById<SparkleTextView>(R.id.tv_accepted_member_count)
                acceptedProfilesCountView.text = state.acceptedProfilesCount.toString()
                val acceptsListRecyclerView = findViewById<RecyclerView>(R.id.rv_inbox_accepts)
                // Scrolling to the top is posted 20 ms later rather than done immediately after
                // submitList.
                acceptsListRecyclerView.postDelayed({
                    acceptsListRecyclerView.scrollToPosition(
                        0
                    )
                }, 20)
            }
        }
    }

    private lateinit var pagedLisAdapterDelegate: PagedListDelegationAdapter<ListItem>
    /**
     * Both tracking helpers send to the same generic schema and differ only in project name.
     */
    private fun trackFilteredOutInQRProject(action: String) {
        kafkaTracker.track(
            Schema.generic_project_tracking_schema,
            projectTracking.getTrackingPayload(
                ProjectTracking.ProjectNames.filtered_out_in_qr,
                action
            )
        )
    }

    private fun trackQRProject(action: String) {
        kafkaTracker.track(
            Schema.generic_project_tracking_schema,
            projectTracking.getTrackingPayload(ProjectTracking.ProjectNames.qr_rat, action)
        )
    }

    lateinit var mRootView: View
    /**
     * The click listener is set only when showing the icon; hiding it just sets GONE.
     */
    fun enableExit(isExit: Boolean) {
        val closeIcon = mRootView.findViewById<ImageView>(R.id.iv_exit_stack)
        closeIcon.visibility = if (isExit) View.VISIBLE else View.GONE
        if (isExit) {
            closeIcon.setOnClickListener { v ->
                trackFilteredOutInQRProject("close clicked")
                inboxQROpenCloseTracking.trackEvent(InboxQROpenCloseTracking.Events.close)
                exit()
            }
        }
    }

    /**
     * Returns RESULT_OK with the sub-tab's name under the redirectTo key, then exits so the caller
     * can act on it.
     */
    override fun redirectTo(subTab: AppConstants.REQUEST_SUB_TABS) {
        val intent = Intent()
        intent.putExtra(IExtNavigationManager.IntentKeys.redirectTo.name, subTab.name)
        setResult(Activity.RESULT_OK, intent)
        exit()
    }

    /**
     * Set only through linkWithCardStackLayoutManager; it is read only by the panel's lastProfile
     * check.
     */
    var manager: CardStackLayoutManager? = null
    override fun linkWithCardStackLayoutManager(manager: CardStackLayoutManager) {
        this.manager = manager
    }

    /**
     * Results of this activity's own startActivityForResult arrive here, not at the fragment, so
     * each one is forwarded to the stack fragment before the default handling.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        mStackFragment.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The premium flag is stored before the sheet is built, so the view manager's actions receive
     * the final value.
     */
    override fun setup(isPremium: Boolean) {
        mIsCurrentUserPremium = isPremium
        setupAcceptedBottomSheet()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //SDK = 21
            setViewOutLineForDraggbar()
        }
    }

    override fun redirectToMatches() {
    }

    override fun onStateChanged(state: AcceptedProfilesViewState) {
        subscribeToAcceptedList(state)
    }

    /**
     * Back first collapses an expanded or anchored panel; in any other state it tracks "back
     * pressed" and closes the stack.
     */
    override fun onBackPressed() {
        when (mRootView.findViewById<SlidingUpPanelLayout>(R.id.stack_parent_view).panelState) {
            SlidingUpPanelLayout.PanelState.EXPANDED -> mRootView.findViewById<SlidingUpPanelLayout>(
                R.id.stack_parent_view
            )
                .panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
            SlidingUpPanelLayout.PanelState.ANCHORED -> mRootView.findViewById<SlidingUpPanelLayout>(
                R.id.stack_parent_view
            )
                .panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
            else -> {
                trackFilteredOutInQRProject("back pressed")
                exit()
            }
        }
    }
}
