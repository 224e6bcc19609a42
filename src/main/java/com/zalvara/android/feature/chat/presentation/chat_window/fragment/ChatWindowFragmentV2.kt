/*
 * Runs the chat window screen for one profile, whose ID comes from the "memberlogin" argument. It
 * wires three view models through MviBinder: the chat list, the call toolbar and the in-list
 * actions. It also wires a ChatRelationshipView and feeds their events into onEvent. A call that
 * needs a relationship change first is held in pendingCall until the relationship action response
 * arrives. A misuse report is held in pendingReport until ReportMisuseActivity returns. The
 * profile ID must be read in onViewCreated before any setup step, because the toolbar, chat list
 * and relationship setup all read it.
 */
package com.zalvara.android.feature.chat.presentation.chat_window.fragment

import alerts.showErrorMessage
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModelProvider
import apprating.AppRatingLauncher
import chatactions.BlockCancel
import chatactions.BlockConfirm
import chatactions.ChatActionViewModel
import chatactions.Dismiss
import chatactions.Meet
import chatactions.MeetAction
import chatactions.MeetActionsHandler
import chatactions.MeetBlockAction
import chatactions.PermissionResultAction
import chatactions.Toolbar
import chatactions.ViewContactAction
import chattoolbar.ChatToolbarView
import chattracking.ChatWindowTracking
import chatwindow.ActionSummary
import chatwindow.CallEvent
import chatwindow.ChatMessage
import chatwindow.ChatWindowEvent
import chatwindow.ChatWindowState
import chat.window.viewmodel.ChatWindowViewModel
import chatwindow.ClearMessage
import chatwindow.NavigateToProfile
import chatwindow.OpenReport
import chatwindow.ShowError
import chatwindow.ShowMeetCall
import chatwindow.ShowViewContactPitch
import chatwindow.UnhideProfile
import com.google.android.material.appbar.AppBarLayout
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.model.relationship.ACTIONS
import com.zalvara.android.model.relationship.ActionResponse
import com.zalvara.android.model.relationship.MetaKey
import com.zalvara.android.model.relationship.RelationshipStatus
import com.zalvara.android.tracking.metadata.SCREEN
import com.zalvara.android.ui.app_rating.AppRatingEvent
import com.zalvara.android.ui.base.EventJourneyFragment
import com.zalvara.android.ui.chat.chat.data.connection.ConnectionManager
import com.zalvara.android.ui.chat.chat.data.message.OnMessageReceiver
import com.zalvara.android.ui.chat.meet.GetProfilesForCall
import com.zalvara.android.ui.chat.meet.IZalvaraMeetManager
import com.zalvara.android.ui.chat.meet.IZalvaraMeetRepo
import com.zalvara.android.ui.chat.meet.MeetPermissionState
import com.zalvara.android.ui.chat.meet.utils.ZalvaraMeetPermissionHandler
import com.zalvara.android.ui.chat.meet.utils.checkAllMeetPermissionsGranted
import com.zalvara.android.ui.chat.meet.utils.toDp
import com.zalvara.android.ui.inbox.stack.custom.GlideApp
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.zalvara.android.ui.relationship.views.EvriNorType
import com.zalvara.android.ui.report_misuse.ReportMisuseActivity
import com.zalvara.android.utils.AppCoroutineDispatchers
import com.zalvara.android.utils.PaymentUtils
import com.zalvara.android.utils.ZalvaraUtils
import com.zalvara.android.utils.constants.AppConstants
import com.zalvara.android.utils.extensions.toBundle
import com.zalvara.android.utils.extensions.toMap
import com.telishaadi.android.R
import databinding.FragmentChatWindowV2Binding
import app.di.misc.ComponentHolder
import entry.getEntrance
import tracking.CtaTracking
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import lorrevio.initiateLorreVio
import meetmodel.MeetViewModel
import meetstate.MeetUiState
import mvi.MviView
import mvibinding.MviBinder
import permission.PermissionHelper
import evrinor.initViewPitchAndInitiateCall
import app.chat.block.BooleanClickListener
import profiledetail.ProfileDetailsIntentHandler
import app.chat.block.ReportMisuseDialog
import app.chat.listener.ActionStateListener
import app.chat.listener.ProfileCardState
import app.chat.listener.ShowEvriNor
import app.relationship.state.RelationshipPresenter
import relationshipview.ChatRelationshipView
import app.chat.state.ReportMisuseInput
import reportprofile.ReportProfile
import reportprofile.ReportProfileParams
import textwatch.afterTextChanged
import upgradebanner.setBothPartyPayPaymentPitchText
import java.lang.ref.WeakReference
import javax.inject.Inject
import javax.inject.Named
import kotlin.math.abs
import kotlin.math.roundToInt

class ChatWindowFragmentV2 : EventJourneyFragment<FragmentChatWindowV2Binding>(), MviView<ActionSummary, ChatWindowEvent> {

    /**
     * The view models are created lazily with the injected factory, so they must not be touched
     * before injectDependencies runs in onCreate.
     */
    private val chatViewModel: ChatWindowViewModel by viewModels { viewModelFactory }
    private val meetViewModel: MeetViewModel by viewModels { viewModelFactory }
    private val chatActionViewModel: ChatActionViewModel by viewModels { viewModelFactory }

    private var actionBar: ActionBar? = null
    lateinit var relationshipViewManager: BaseRelationshipView

    /**
     * Kept so onDestroyView can remove the same listener instance from the app bar.
     */
    private var offsetListener: AppBarLayout.OnOffsetChangedListener? = null

    /**
     * Meet state of a call that waits for an autoConnect or cancel response; startCall and any
     * failed or unsuccessful response clear it.
     */
    private var pendingCall: MeetUiState? = null
    /**
     * Report input kept across the ReportMisuseActivity round trip; onActivityResult with code 111
     * ignores the result when this is null.
     */
    private var pendingReport: ReportMisuseInput? = null

    @Inject
    lateinit var reportProfile: ReportProfile

    @Inject
    lateinit var profileDetailsIntentHandler: ProfileDetailsIntentHandler

    @Inject
    lateinit var dispatchersFactory: AppCoroutineDispatchers

    @Inject
    @field:Named("chatUIRevamp")
    lateinit var chatUIRevampBucket: ExperimentBucket

    @Inject
    @field:Named("chatUIRevamp")
    lateinit var experimentBucket: ExperimentBucket

    @Inject
    lateinit var relationshipViewModel: RelationshipPresenter

    @Inject
    lateinit var ctaTracking: CtaTracking

    @Inject
    lateinit var chatWindowTracking: ChatWindowTracking

    @Inject
    lateinit var appRatingLauncher: AppRatingLauncher

    @Inject
    lateinit var zalvaraMeetRepo: IZalvaraMeetRepo

    @Inject
    lateinit var getProfilesForCall: GetProfilesForCall

    @Inject
    lateinit var evriNorType: EvriNorType

    @Inject
    lateinit var preferenceHelper: AppPreferenceHelper

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var profileId: String

    @Inject
    lateinit var zalvaraMeetManager: IZalvaraMeetManager

    @Inject
    lateinit var meetPermissionState: MeetPermissionState

    /**
     * An OnMessageReceiver object that declares no members of its own; it is registered on
     * ConnectionManager only between onResume and onPause.
     */
    private val messageReceiver: OnMessageReceiver = object : OnMessageReceiver {}

    private val tag = "ChatWindowFragment"

    override fun getLayoutId(): Int = R.layout.fragment_chat_window_v2

    /**
     * Any ProfileCardState other than ShowEvriNor returns false and is left unhandled here.
     */
    private val chatActionStateListener = object : ActionStateListener<ProfileCardState> {
        override fun onActionStateReceived(state: ProfileCardState): Boolean {
            return when (state) {
                is ShowEvriNor -> {
                    // Returning true tells the relationship view that the premium pitch is
                    // consumed here: the window shows its own (ShowViewContactPitch).
                    chatViewModel.onAction(Dismiss)
                    true
                }
                else -> false
            }
        }
    }

    private lateinit var chatToolbarView: ChatToolbarView
    private lateinit var actionListener: MeetActionsHandler

    /**
     * The view models are only read when an action arrives, so building the handler at
     * construction time does not touch them early. Order matters: chatActionViewModel gets the
     * first chance, then chatViewModel, and only actions both decline reach the local branches.
     */
    init {
        actionListener = object : MeetActionsHandler {
            override fun onAction(action: MeetBlockAction): Boolean {
                return when {
                    chatActionViewModel.onAction(action) -> true
                    chatViewModel.onAction(action) -> true
                    action == Meet -> {
                        showBlockDialog()
                        true
                    }
                    action is MeetAction -> {
                        requestMeetPermissions()
                        true
                    }
                    action == ViewContactAction -> {
                        ctaTracking.trackViewContact("chat_window", "view_contact")
                        relationshipViewModel.viewContact()
                        true
                    }
                    else -> false
                }
            }
        }
    }

    private fun injectDependencies() {
        ComponentHolder.getComponent().inject(this)
    }


    /**
     * A successful response whose actions field is non-null shows the matching toast and then
     * resumes any pending call. An error or unsuccessful response drops the pending call. Any
     * other status leaves pendingCall untouched, so the call can still go ahead on a later
     * success.
     */
    private fun handleActionResponse(resource: Resource<ActionResponse>) {
        when (resource.status) {
            Status.SUCCESS -> {
                val actions = resource.data?.actions
                if (actions != null) {
                    handleAction(actions)
                    pendingCall?.let { state -> startCall(state) }
                }
            }

            Status.ERROR, Status.UNSUCCESSFUL -> {
                pendingCall = null
            }

            else -> {}
        }
    }

    /**
     * Only CONNECT, ACCEPT and DECLINE give feedback. CONNECT and ACCEPT also report an
     * AppRatingEvent; every other ACTIONS value is ignored.
     */
    private fun handleAction(actions: ACTIONS) {
        when (actions) {
            ACTIONS.CONNECT -> {
                appRatingLauncher.onEvent(AppRatingEvent.Connect)
                showToast(ZalvaraUtils.getInterestInvitation() + " Sent", R.color.green_9)
            }
            ACTIONS.ACCEPT -> {
                appRatingLauncher.onEvent(AppRatingEvent.Accept)
                showToast("Accepted", R.color.green_9)
            }
            ACTIONS.DECLINE -> showToast("Declined", R.color.error_red)
            else -> {}
        }
    }

    /**
     * setupToolbar must run first so supportActionBar is the binding's toolbar before
     * ChatToolbarView wraps it in a WeakReference.
     */
    private fun setupToolbarView() {
        setupToolbar()
        actionBar = (activity as AppCompatActivity).supportActionBar

        chatToolbarView = ChatToolbarView(
            WeakReference(actionBar),
            GlideApp.with(requireContext()),
            chatUIRevampBucket
        )

        chatToolbarView.onAction(actionListener)
        binding.toolbar.setOnClickListener { onToolbarClicked() }

        // Raise the toolbar only while the app bar is fully collapsed
        offsetListener =
            AppBarLayout.OnOffsetChangedListener { appBarLayout, offset ->
                if (abs(offset) - appBarLayout.totalScrollRange == 0) {
                    // With totalScrollRange 200, offset -200 gives abs(-200) - 200 = 0, so the
                    // elevation becomes 4dp. Offset 0 resets it to 0. A partial offset such as
                    // -100 leaves the elevation as it was.
                    binding.toolbar.elevation = toDp(requireContext(), 4).toFloat()
                } else if (offset == 0) {
                    binding.toolbar.elevation = 0f
                }
            }

        binding.appBar.addOnOffsetChangedListener(offsetListener)

        // The toolbar renders MeetViewModel state; setting the profile ID after binding lets that
        // state be for this chat's profile.
        MviBinder(chatToolbarView, meetViewModel).bind(this)
        meetViewModel.setProfileId(profileId)
    }

    private fun onToolbarClicked() {
        chatViewModel.onAction(Toolbar)
    }

    private fun setupToolbar() {
        (activity as? AppCompatActivity)?.apply {
            setSupportActionBar(binding.toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowHomeEnabled(true)
            supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_dark)
        }
    }
    /**
     * Stops any earlier manager before creating a new one, so a recreated view never leaves two
     * relationship views running.
     */
    private fun setupObservers() {
        if (::relationshipViewManager.isInitialized) relationshipViewManager.stop()
        relationshipViewManager = ChatRelationshipView(
            requireContext(), relationshipViewModel,
            getGender(), chatActionStateListener
        )
        relationshipViewManager.initEventJourney(eventJourney)
        relationshipViewModel.onAction(profileId, MetaKey(eventJourney))
        binding.relationshipView.setupWithManager(relationshipViewManager)
        // distinctUntilChanged expands the app bar only when the relationship state really
        // changes, not on every repeated emission.
        Transformations.distinctUntilChanged(relationshipViewModel.state)
            .observe(viewLifecycleOwner, Observer {
                binding.appBar.setExpanded(true)
            })
        // Every relationship action response, including those from autoConnect and cancel in
        // handleRelationshipState, comes back through handleActionResponse.
        relationshipViewManager.setActionResponseListener {
            handleActionResponse(it)
        }
        relationshipViewManager.start()
    }

    private fun setupAll() {
        setupToolbarView()
        setupChatList()
        setupObservers()
    }

    /**
     * Compares the entrance value with "profile" ignoring case, so "Profile" also counts.
     */
    private fun isProfileOrigin(): Boolean {
        return getEntrance(this).equals("profile", ignoreCase = true)
    }

    /**
     * The event journey and profile ID are set before onResume loads the chat, and the fragment is
     * then bound as the MviView for render and onEvent.
     */
    private fun setupChatList() {
        chatViewModel.setEventJourney(eventJourney)
        chatViewModel.setProfileId(profileId)
        chatViewModel.onResume()
        MviBinder(this, chatViewModel).bind(this)
    }

    private fun trackWindowOpen() {
        chatWindowTracking.track(eventJourney)
    }
    /** F R A G M E N T L I F E C Y C L E   C A L L B A C K S  */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ZalvaraUtils.setLightStatusBarStyle(requireActivity())
        // Injection happens before any view model or injected field is used by later lifecycle
        // steps.
        injectDependencies()
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come first: setupAll reads profileId, and reading it before assignment would throw
        // because it is lateinit.
        readProfileIdArgument()
        trackWindowOpen()
        setupAll()
    }

    /**
     * A missing argument gives an empty profile ID rather than null.
     */
    private fun readProfileIdArgument() {
        profileId = arguments?.getString("memberlogin") ?: ""
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_chatwindow_new_ui, menu)
        chatToolbarView.onCreateOptionsMenu(menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onStart() {
        super.onStart()
        chatViewModel.onStart()
    }

    override fun onResume() {
        super.onResume()
        chatActionViewModel.onResume()
        // The listener is cleared again in onPause, so the singleton holds this fragment's
        // receiver only while it is resumed.
        ConnectionManager.getInstance().setListner(messageReceiver)
    }

    override fun onPause() {
        super.onPause()
        ConnectionManager.getInstance().setListner(null)
    }

    override fun onDestroyView() {
        chatToolbarView.onDestroy()
        // Removing the listener here keeps it from touching the binding after the view is gone.
        if (offsetListener != null) binding.appBar.removeOnOffsetChangedListener(offsetListener)
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Replacing the response listener with an empty lambda stops later responses from reaching
        // this fragment before the manager is stopped.
        relationshipViewManager.setActionResponseListener {}
        relationshipViewManager.stop()
    }

    override fun getScreenID(): SCREEN = SCREEN.CHAT

    override fun getTAG() = tag

    override fun getProfileType(): ProfileTypeConstants = ProfileTypeConstants.chat

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Request code 2020 only reloads the chat through onResume.
            2020 -> chatViewModel.onResume()
            // Result of ReportMisuseActivity
            111 -> {
                val params =
                    pendingReport ?: return
                val result: Map<String, String> = data?.toMap() ?: emptyMap()

                // An empty extras map, such as when no data comes back, ends the flow without a
                // report.
                if (result.isEmpty()) {
                    return
                }

                val message: String = data?.getStringExtra("message") ?: ""
                val category: String = data?.getStringExtra("category") ?: ""

                // Missing "message" or "category" extras become empty strings. The profile type is
                // taken from the stored event journey, not from the current screen.
                val reportData = ReportProfileParams(
                    profileId = params.profileId,
                    category = category,
                    reason = message,
                    profileType = params.eventJourney.profileType,
                    eventJourney = params.eventJourney
                )

                // Launched on GlobalScope with the network dispatcher, so the report call is not
                // tied to the fragment's lifecycle.
                GlobalScope.launch(dispatchersFactory.networkIO) {
                    reportProfile.report(reportData)
                }
            }
        }
    }

    /**
     * Only ChatWindowState is rendered; other ActionSummary values are logged and ignored.
     */
    override fun render(state: ActionSummary) {
        log("render: $state")
        when (state) {
            is ChatWindowState -> {
                binding.update(state)
                bindView(state)
            }
        }
    }

    /**
     * This runs on every ChatWindowState render. Each time, it re-checks Meet permissions,
     * re-sends them to chatActionViewModel, re-binds the chat list and re-sets the input
     * listeners.
     */
    private fun bindView(state: ChatWindowState) {
        chatActionViewModel.setEventJourney(eventJourney)
        val hasAllMeetPermissions = checkAllMeetPermissionsGranted(requireContext())
        chatActionViewModel.onAction(PermissionResultAction(hasPermission = hasAllMeetPermissions))
        chatActionViewModel.setProfileId(profileId)
        chatActionViewModel.onResume()
        binding.chatList.bindActions(actionListener)
        MviBinder(binding.chatList, chatActionViewModel).bind(this)

        binding.msgtext.afterTextChanged { isTyping -> chatViewModel.onTypingStatusChanged(isTyping) }
        binding.sendButton.setOnClickListener { sendMessage(it) }
        binding.upgradeStrip.upgradeButton.setOnClickListener { onUpgradeClicked(it) }
        binding.msgtext.setOnFocusChangeListener { _, hasFocus -> onFocusChanged(hasFocus) }

        updateUpgradeBanner(state.showBanner, state.bannerColor)
    }

    private fun handleEvent(uiState: MeetUiState) {
        zalvaraMeetTracker.trackCallClicked(uiState.profileId, uiState.relationship.status)
        if (uiState.needsConnection) {
            handleRelationshipState(uiState)
        } else {
            startCall(uiState)
        }
    }

    /**
     * pendingCall is stored before autoConnect or cancel, so the following action response can
     * start the call. NOT_CONTACTED and MEMBER_CANCELLED trigger autoConnect. PROFILE_CONTACTED
     * and MEMBER_DECLINED trigger cancel. Any other status starts the call at once.
     */
    private fun handleRelationshipState(state: MeetUiState) {
        pendingCall = state
        when (relationshipViewModel.getRelationshipStatus()) {
            RelationshipStatus.NOT_CONTACTED, RelationshipStatus.MEMBER_CANCELLED -> relationshipViewModel.autoConnect()
            RelationshipStatus.PROFILE_CONTACTED, RelationshipStatus.MEMBER_DECLINED -> relationshipViewModel.cancel()
            else -> startCall(state)
        }
    }

    @SuppressLint("InflateParams")
    private fun showToast(
        text: String,
        @ColorRes color: Int,
    ) {
        val context = requireContext()
        val toast =
            Toast(context).apply {
                // Inflated with no parent, which the InflateParams suppression covers; the chip
                // layout is used as the toast's own view.
                view = LayoutInflater.from(context).inflate(R.layout.toast_chip_dynamic, null, false)
                view?.findViewById<FrameLayout>(R.id.root_card)?.apply {
                    translationZ = toDp(requireContext(), 4).toFloat()
                }
                view?.findViewById<TextView>(R.id.textView_dynamic_message)?.apply {
                    this.text = text
                    setTextColor(ContextCompat.getColor(context, color))
                }
                duration = Toast.LENGTH_SHORT
                // Places the toast at the bottom, raised 113dp converted to pixels and rounded to
                // a whole number.
                setGravity(
                    Gravity.BOTTOM,
                    0,
                    toDp(context, 113).roundToInt(),
                )
            }

        toast.show()
    }

    private fun openReportMisuse(payload: ReportMisuseInput) {
        // Stored before launching, so the result handler for code 111 can build the report from
        // it.
        pendingReport = payload
        val intent = Intent(context, ReportMisuseActivity::class.java)
        // Every entry of payload.data becomes a string extra for ReportMisuseActivity.
        for ((key, value) in payload.data) {
            intent.putExtra(key, value)
        }
        startActivityForResult(intent, 111)
    }

    override fun onEvent(event: ChatWindowEvent) {
        when(event) {
            is ShowMeetCall -> handleEvent(event.state)
            is CallEvent -> handleEvent(event.state)
            is NavigateToProfile -> {
                // When the window was opened from a profile, going back returns to that profile
                // instead of stacking a new profile screen.
                if (isProfileOrigin()) {
                    activity?.onBackPressed()
                } else {
                    startActivity(profileDetailsIntentHandler.create().apply { putExtras(event.profileData.toBundle()) })
                }
            }
            is OpenReport -> openReportMisuse(event.input)
            is UnhideProfile -> ZalvaraUtils.unHideProfileDialog(requireActivity(), AppConstants.PANEL_ITEMS.CHAT)
            is ClearMessage -> binding.msgtext.text.clear()
            is ShowError -> showErrorMessage(context, event.message)
            is ShowViewContactPitch -> initViewPitchAndInitiateCall(
                this,
                event.state,
                evriNorType,
                "app_chat_viewcontact"
            )
        }
    }

    private fun sendMessage(view: View) {
        val text = binding.msgtext.text.toString().trim()
        // The text is trimmed first: "  hi " sends "hi". Blank input and text of 1024 or more
        // characters are silently not sent.
        if (text.isNotEmpty() && text.length < 1024) {
            chatViewModel.sendMessage(ChatMessage(text = text))
        }
    }

    private fun onUpgradeClicked(view: View) {
        openPaymentReferral()
    }

    private fun onFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            binding.appBar.setExpanded(false)
        }
    }

    private fun openPaymentReferral() {
        ZalvaraUtils.showPaymentActivityReferral(
            activity,
            "app_chat_window",
            profileId,
            PaymentUtils.getPaymentReferralModel(eventJourney),
        )
    }

    /**
     * When shown, tapping the pitch opens the same payment referral as the upgrade strip. GONE
     * removes the banner from the layout instead of only hiding it.
     */
    private fun updateUpgradeBanner(show: Boolean, bannerColor: Int) {
        if (show) {
            binding.hideListCase.upgradeBannerRl.visibility = View.VISIBLE
            with(binding.hideListCase.bothPartyPayUpgradeBanner) {
                setBothPartyPayPaymentPitchText(bannerColor) {
                    openPaymentReferral()
                }
            }
        } else {
            binding.hideListCase.upgradeBannerRl.visibility = View.GONE
        }
    }

    private fun startCall(uiState: MeetUiState) {
        // Cleared first, so a pending call is started at most once even if callType is null.
        pendingCall = null
        // Without a call type nothing is launched.
        val callType = uiState.callType ?: return

        // The callbacks passed here re-run onResume, show the view-contact pitch with the
        // "app_chat_window" source, or record the permission as granted and report it to
        // chatActionViewModel.
        initiateLorreVio(
            this,
            uiState,
            getProfilesForCall,
            zalvaraMeetRepo,
            callType,
            { onResume() },
            { initViewPitchAndInitiateCall(this, uiState, evriNorType, "app_chat_window") },
            {
                meetPermissionState.setPermissionGranted(true)
                chatActionViewModel.onAction(PermissionResultAction(true))
            }
        )
    }

    /**
     * A case-insensitive match with GenderEnum.MALE gives MALE; any other stored value, including
     * an empty one, gives FEMALE.
     */
    private fun getGender(): GenderEnum {
        return if (preferenceHelper.getMemberInfo().gender.equals(GenderEnum.MALE.toString(), true)
        ) GenderEnum.MALE else GenderEnum.FEMALE
    }

    /**
     * On grant, the Meet manager is initialized and the permission state is updated before the
     * toolbar's current call state is replayed through handleEvent.
     */
    fun requestMeetPermissions() {
        ZalvaraMeetPermissionHandler.requestSdkPermissions(
            permissionHelper = permissionHelper,
            permissionCallback = object : PermissionHelper.PermissionCallback {
                override fun onPermissionGranted(requestCode: Int) {
                    zalvaraMeetManager.initialize()
                    meetPermissionState.setPermissionGranted(true)
                    chatActionViewModel.onAction(PermissionResultAction(true))
                    // The call asked from the toolbar goes on, with the profile the toolbar shows.
                    meetViewModel.observeState().value?.let { handleEvent(it) }
                }

                override fun onPermissionRejectedManyTimes(rejectedPerms: List<String>, requestCode: Int) {
                }

            }
        )
    }

    /**
     * In the dialog result, true sends BlockConfirm and false sends BlockCancel to chatViewModel.
     * No cancel listener is set.
     */
    private fun showBlockDialog() {
        zalvaraMeetTracker.trackBlockProfile(profileId)
        ReportMisuseDialog.createBlockDialog(
            context = requireContext(),
            cancelListener = null,
            listener = object : BooleanClickListener() {
                override fun onConfirmed(result: Boolean) {
                    if (result) {
                        chatViewModel.onAction(BlockConfirm)
                    } else {
                        chatViewModel.onAction(BlockCancel)
                    }
                }
            }).show()
    }
}
