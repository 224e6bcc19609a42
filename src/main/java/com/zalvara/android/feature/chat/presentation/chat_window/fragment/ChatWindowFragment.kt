/*
 * Runs a one-to-one chat screen. It reads the other member's id from the arguments and wires three
 * fragment-scoped view models (chat window, toolbar chat info, and chat list actions) plus a
 * relationship presenter. It then renders loaded states and one-shot events from the chat window
 * view model. User actions pass through one handler, which offers each to the list view model,
 * then the chat view model, and only then handles meet, block-dialog and view-contact actions
 * locally. A meet click that needs a relationship change is parked until the presenter's action
 * response succeeds. Incoming messages are received only between onResume and onPause, and are
 * re-posted to the UI thread.
 */
package com.zalvara.android.feature.chat.presentation.chat_window.fragment

import actionstate.ActionStateListener
import actionstate.ChatRequestedState
import actionstate.ProfileActionState
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import apprating.AppRatingLauncher
import banner.BannerUtils
import chataction.ChatAction
import chataction.ChatListViewModel
import chataction.ChatRequestedAction
import chataction.MeetActionsHandler
import chataction.MeetBlockAction
import chataction.MeetPermissionChangedAction
import chataction.RequestMeetPermissionAction
import chataction.ShaadiMeetCancelAction
import chataction.ShaadiMeetReportAction
import chataction.ToolbarClickAction
import chataction.ViewContactAction
import chatinfo.ChatInfoViewModel
import chattoolbar.ChatToolbarView
import chattracking.ChatWindowTracking
import chatwindow.ChatMessage
import chatwindow.ChatWindowEvent
import chatwindow.ChatWindowLoadedState
import chatwindow.ChatWindowState
import chat.window.viewmodel.ChatWindowViewModel
import chatwindow.ClearMessageEvent
import chatwindow.OpenProfileEvent
import chatwindow.ReportMisuseEvent
import chatwindow.ShowMessageEvent
import chatwindow.StartMeetEvent
import chatwindow.UnhideProfileEvent
import chatwindow.ViewContactUpgradeEvent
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
import com.zalvara.android.ui.chat.meet.receivers.CallType
import com.zalvara.android.ui.chat.meet.utils.ZalvaraMeetPermissionHandler
import com.zalvara.android.ui.chat.meet.utils.checkAllMeetPermissionsGranted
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
import app.chat.block.BooleanClickListener
import common.ProfileDetailsIntentHandler
import app.chat.block.ReportMisuseDialog
import databinding.FragmentChatWindowBinding
import app.chat.di.Injector
import java.lang.ref.WeakReference
import java.util.Locale
import javax.inject.Inject
import journey.CtaTracking
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import meet.MeetPageClick
import lorrevio.startCall
import mvi.MviView
import mvibinder.ViewModelBinder
import navigation.ScreenSource
import permissions.PermissionHelper
import app.relationship.state.RelationshipPresenter
import relationshipview.ChatRelationshipViewManager
import report.ReportMisuseParam
import report.ReportProfile
import reportmisuse.ReportMisuseForm
import textwatch.onTextChangedDebounce
import toast.ToastHelper
import upgrade.onPowerUserUpgradeFlow

/**
 * Acts both as the MVI view bound to ChatWindowViewModel (render and onEvent) and as an
 * event-journey fragment whose eventJourney is handed to the view models, the relationship manager
 * and tracking.
 */
class ChatWindowFragment : EventJourneyFragment<FragmentChatWindowBinding>(),
    MviView<ChatWindowState, ChatWindowEvent> {

    @Inject
    lateinit var appRatingLauncher: AppRatingLauncher;

    @Inject
    lateinit var preferenceHelper: AppPreferenceHelper;

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory;

    /**
     * Form of the last report screen opened; onActivityResult needs it because it reads only
     * message and category from the result intent and takes member login and journey from here.
     */
    private var pendingReportForm: ReportMisuseForm? = null;

    /**
     * Assigned from the memberlogin argument at the start of onViewCreated, before any setup uses
     * it; becomes an empty string when the argument is missing.
     */
    lateinit var profileId: String;

    /**
     * Meet click waiting for a relationship action. It is set in handleRelationshipStatus,
     * replayed on a successful action response, and cleared on error or whenever the call flow
     * starts.
     */
    private var pendingAction: MeetPageClick? = null;

    /**
     * Guards the one-time list binding and typing watcher, because setupViews runs on every loaded
     * render; reset in onDestroyView so a recreated view binds again.
     */
    private var chatListBound = false

    @Inject
    lateinit var zalvaraMeetManager: IZalvaraMeetManager;

    private var actionBar: ActionBar? = null;

    private lateinit var chatToolbarView: ChatToolbarView;

    @Inject
    lateinit var getProfilesForCall: GetProfilesForCall;

    @Inject
    lateinit var zalvaraMeetRepo: IZalvaraMeetRepo;

    @Inject
    lateinit var meetPermissionState: MeetPermissionState;

    @Inject
    lateinit var evriNorType: EvriNorType;

    @Inject
    lateinit var ctaTracking: CtaTracking;

    @Inject
    lateinit var dispatchersFactory: AppCoroutineDispatchers;

    @Inject
    lateinit var reportProfile: ReportProfile;

    @Inject
    lateinit var profileDetailsIntentHandler: ProfileDetailsIntentHandler;

    @Inject
    lateinit var relationshipViewModel: RelationshipPresenter;

    @Inject
    lateinit var chatUIRevampBucket: ExperimentBucket;

    @Inject
    lateinit var chatWindowTracking: ChatWindowTracking;

    /**
     * Created in setupRelationshipViewModel during onViewCreated; reading it earlier throws
     * because it is lateinit.
     */
    lateinit var relationshipViewManager: BaseRelationshipView;

    /**
     * Handles only ChatRequestedState, turning it into ChatRequestedAction on the chat view model
     * and returning true; any other state returns false and stays unhandled here.
     */
    private val actionStateListener = object : ActionStateListener<ProfileActionState> {
        override fun onActionStateReceived(state: ProfileActionState): Boolean {
            if (state is ChatRequestedState){
                chatViewModel.handleAction(ChatRequestedAction)
                return true
            }
            return false
        }

    }
    
    /**
     * Created lazily on first access with the injected factory, so none of these view models may
     * be touched before injectDependencies runs in onCreate.
     */
    val chatViewModel by viewModels<ChatWindowViewModel> { viewModelFactory }
    private val chatInfoViewModel by viewModels<ChatInfoViewModel> { viewModelFactory }
    private val actionViewModel by viewModels<ChatListViewModel> { viewModelFactory }

    /**
     * Single entry point for actions from the chat list and toolbar; returns true when some
     * handler consumed the action.
     */
    private val actionHandler = object : MeetActionsHandler {
        override fun handleAction(action: ChatAction): Boolean {
            // The list view model gets first refusal, so an action it claims never reaches the
            // chat view model or the local branches below.
            if (actionViewModel.handleAction(action)) {
                return true
            }
            if (chatViewModel.handleAction(action)) {
                return true
            }
            when (action) {
                MeetBlockAction -> {
                    startZalvaraLorreVio()
                }
                is RequestMeetPermissionAction -> {
                    requestMeetPermissions()
                }
                ViewContactAction -> {
                    ctaTracking.track("chat_window", "view_contact")
                    relationshipViewModel.viewContact()
                }

                else -> return false
            }
            // Reached only after one of the three local branches ran; unmatched actions already
            // returned false.
            return true
        }

    }

    private val messageReceiver = MessageReceiver();

    private val tag = "ChatWindowFragment"

    /**
     * Connect and accept also launch an app-rating prompt before their dialog; decline shows only
     * a dialog, and other actions show nothing.
     */
    private fun showActionDialog(action: ACTIONS){
        when(action){
            ACTIONS.CONNECT ->{
                appRatingLauncher.launch(AppRatingEvent.Connect)
                ZalvaraUtils.customDialog(R.drawable.action_green,activity,"${ZalvaraUtils.getInterestInvitation()} Sent")
            }
            ACTIONS.ACCEPT -> {
                appRatingLauncher.launch(AppRatingEvent.Accept)
                ZalvaraUtils.customDialog(R.drawable.action_green,activity,"Accepted")
            }
            ACTIONS.DECLINE ->{
                ZalvaraUtils.customDialog(R.drawable.action_red,activity,"Declined")
            }
            else -> {
            }
        }


    }

    companion object


    private fun injectDependencies() {
        Injector.instance.inject(this)
    }

    /**
     * Example: a meet click with status NOT_CONTACTED calls accept(); when SUCCESS arrives with
     * actions ACCEPT, the Accepted dialog shows and the stored click starts the call flow. A
     * success with null actions leaves pendingAction in place, and loading or other statuses are
     * ignored.
     */
    private fun handleActionResponse(resource: Resource<ActionResponse>) {
        when (resource.status) {
            Status.SUCCESS -> {
                if (resource.data?.actions != null) {
                    showActionDialog(resource.data!!.actions)
                    pendingAction?.let { showLorreVioFlow(it) }
                }
            }
            Status.ERROR, Status.UNSUCCESSFUL -> {
                pendingAction = null
            }
            else -> {

            }
        }
    }

    private fun openPaymentReferral() {
        ZalvaraUtils.showPaymentActivityReferral(activity, "app_chat_window", profileId, PaymentUtils.getPaymentReferralModel(
            eventJourney))
    }


    /**
     * True shows the upgrade container and lets BannerUtils fill the expiry banner for the given
     * days, with a tap opening the payment referral; false only hides the container.
     */
    private fun setBannerVisible(b: Boolean, days: Int) {
        if (b) {
            binding.hideListCase.upgradeBannerRl.visibility = View.VISIBLE
            binding.hideListCase.bothPartyPayUpgradeBanner.let {
                BannerUtils.showForExpiry(it, days) { openPaymentReferral() }
            }
        } else {
            binding.hideListCase.upgradeBannerRl.visibility = View.GONE
        }
    }

    /**
     * Only loaded states are bound; any other state leaves the current UI as it is.
     */
    override fun render(state: ChatWindowState) {
        log("render: $state")
        when (state) {
            is ChatWindowLoadedState -> {
                binding.setState(state)
                setupViews(state)
            }
            else -> {
            }
        }
    }

    /**
     * This runs on every loaded render. The list binder and text watcher are added once per view.
     * Permission state is re-read from the context on each render.
     */
    private fun setupViews(state: ChatWindowLoadedState) {
        actionViewModel.setEventJourney(eventJourney)
        val isPermissionGranted = checkAllMeetPermissionsGranted(requireContext())
        actionViewModel.handleAction(MeetPermissionChangedAction(isPermissionGranted))
        actionViewModel.setProfileId(profileId)
        actionViewModel.sendTypingStatus()
        binding.chatList.setActionListener(actionHandler)
        if (!chatListBound) {
            chatListBound = true
            ViewModelBinder(binding.chatList, actionViewModel).bind(this)
            binding.msgtext.onTextChangedDebounce { chatViewModel.onTypingStatusChanged(it) }
        }
        // These listeners are reassigned on every render, but each set replaces the previous one,
        // so repeated renders do not stack them.
        binding.sendButton.setOnClickListener { onSendClicked(it) }
        binding.paymentBanner.upgradeButton.setOnClickListener { onPaymentBannerClicked(it) }
        binding.msgtext.setOnFocusChangeListener { v, hasFocus -> onMessageFocusChanged(v, hasFocus) }
        setBannerVisible(state.showUpgradeBanner, state.bannerDays)

    }

    /**
     * Compares the screen source to "profile" ignoring case.
     */
    private fun isFromProfile(): Boolean {
        return ScreenSource.getSource(this@ChatWindowFragment).equals("profile", true)
    }

    /**
     * Collapses the app bar when the message box gains focus; losing focus leaves it unchanged.
     */
    private fun onMessageFocusChanged(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            binding.appBar.setExpanded(false)
        }
    }

    private fun onToolbarClicked(view: View) {
        chatViewModel.handleAction(ToolbarClickAction)
    }

    private fun onPaymentBannerClicked(view: View) {
        openPaymentReferral()
    }

    /**
     * Example: input "  hi  " is trimmed to "hi" and sent. The box is not cleared here; clearing
     * happens only on ClearMessageEvent.
     */
    private fun onSendClicked(view: View) {
        val message = binding.msgtext.text.trim().toString()
        // Only non-blank messages shorter than 1024 characters are sent
        if (!message.isBlank() && message.length < 1024) {
            chatViewModel.sendMessage(ChatMessage(message = message))
        }
    }

    /**
     * Copies every extra of the form into the intent, and uses request code 111, which
     * onActivityResult matches to submit the report.
     */
    private fun openReportMisuse(input: ReportMisuseForm) {
        pendingReportForm = input
        val intent = Intent(context, ReportMisuseActivity::class.java)
        input.extras.forEach { (key, value) ->
            intent.putExtra(key, value)
        }
        startActivityForResult(intent, 111)
    }

    /**
     * Tracks the call first, then either asks for a relationship change (the call resumes later
     * through handleActionResponse) or starts the call flow at once.
     */
    private fun handleMeetEvent(event: MeetPageClick) {
        zalvaraMeetTracker.trackCall(event.profileId, event.relationship.status)
        when (event.requiresRelationshipAction) {
            true -> {
                handleRelationshipStatus(event)
            }
            false -> {
                showLorreVioFlow(event)
            }
        }
    }


    /**
     * Clears pendingAction first, so a later action response cannot start the same call again.
     */
    private fun showLorreVioFlow(meetPageClick: MeetPageClick) {
        pendingAction = null
        startCall(meetPageClick, getProfilesForCall, zalvaraMeetRepo, CallType.Video, {
            // Re-runs this fragment's onResume, which resends typing status and re-registers the
            // message listener.
            onResume()
        }, {
            onPowerUserUpgradeFlow(meetPageClick, evriNorType, "app_chat_window")
        }, {
            // Records the granted permission and tells the list view model, as
            // requestMeetPermissions does.
            meetPermissionState.isPermissionGranted = true
            actionViewModel.handleAction(MeetPermissionChangedAction(true))
        })
    }

    override fun getLayoutId() = R.layout.fragment_chat_window
    override fun getTAG() = tag
    override fun getProfileType() = ProfileTypeConstants.chat
    override fun getScreenID() = SCREEN.CHAT

    /**
     * One-shot events from the chat view model; unknown events are ignored.
     */
    override fun onEvent(event: ChatWindowEvent) {

        when (event) {
            is StartMeetEvent -> {
                handleMeetEvent(event.meetPageClick)
            }
            is OpenProfileEvent -> {
                // When the chat was opened from a profile, going back returns there instead of
                // stacking a second profile screen.
                if (isFromProfile()) {
                    activity?.onBackPressed()
                } else {
                    startActivity(profileDetailsIntentHandler.createIntent().apply {
                        putExtras(event.extras.toBundle())
                    })
                }
            }
            is ReportMisuseEvent -> {
                openReportMisuse(event.reportForm)
            }
            is UnhideProfileEvent -> {
                ZalvaraUtils.unHideProfileDialog(requireActivity(), AppConstants.PANEL_ITEMS.CHAT)
            }
            is ClearMessageEvent -> {
                binding.msgtext.text.clear()
            }
            is ShowMessageEvent -> {
                ToastHelper.show(context, event.message)
            }
            is ViewContactUpgradeEvent -> {
                onPowerUserUpgradeFlow(event.upgradeData,evriNorType,"app_chat_viewcontact")
            }
            else -> {
            }
        }
    }

    /**
     * On grant, initializes the meet manager, records the permission and updates the list;
     * repeated rejection does nothing here.
     */
    fun requestMeetPermissions() {
        ZalvaraMeetPermissionHandler.requestSdkPermissions(
                permissionHelper = permissionHelper,
                listener = object : PermissionHelper.PermissionListener {
                    override fun onPermissionGranted(requestCode: Int) {
                        zalvaraMeetManager.initialize()
                        meetPermissionState.isPermissionGranted = true
                        actionViewModel.handleAction(MeetPermissionChangedAction(true))
                    }

                    override fun onPermissionRejectedManyTimes(rejectedPerms: List<String>, requestCode: Int) {
                    }
                }
        )
    }

    private fun trackWindowOpen() {
        chatWindowTracking.trackOpen(eventJourney)
    }

    private fun readProfileIdArgument() {
        profileId = arguments?.getString("memberlogin") ?: ""
    }

    /**
     * Builds the relationship manager with the member's gender and the chat-request listener. It
     * then points the presenter at profileId with the current journey, attaches the view and
     * response listener, and starts the manager.
     */
    private fun setupRelationshipViewModel() {
        relationshipViewManager = ChatRelationshipViewManager(
                requireContext(),
                relationshipViewModel,
                getGender(),
                actionStateListener
                )
        val journey = eventJourney
        relationshipViewManager.initEventJourney(journey)
        relationshipViewModel.setProfile(
                profileId,
                MetaKey(journey)
        )
        binding.relationshipView.setupWithManager(relationshipViewManager)
        // distinctUntilChanged re-expands the app bar only when the profile id changes, and
        // viewLifecycleOwner stops the observer with the view.
        relationshipViewModel.profileIdLiveData.distinctUntilChanged()
                .observe(viewLifecycleOwner) { binding.appBar.setExpanded(true) }
        relationshipViewManager.setActionResponseListener {
            handleActionResponse(it)
        }
        relationshipViewManager.start()
    }

    /**
     * Both sides are lowercased with the default locale; any value other than MALE's string,
     * including an empty one, maps to FEMALE.
     */
    private fun getGender(): GenderEnum {
        val gender = preferenceHelper.memberInfo.gender.lowercase(Locale.getDefault())
        return if (gender == GenderEnum.MALE.toString().lowercase(Locale.getDefault())) {
            GenderEnum.MALE
        } else {
            GenderEnum.FEMALE
        }
    }

    /**
     * Runs on MeetBlockAction: tracks the attempt and shows the block dialog, where true sends the
     * report action and false the cancel action to the chat view model.
     */
    private fun startZalvaraLorreVio() {
        zalvaraMeetTracker.trackStartAttempt(profileId)

        ReportMisuseDialog.createBlockDialog(
            requireContext(),
            null,
            object : BooleanClickListener {
                override fun onConfirmed(value: Boolean) {
                    if (value) {
                        chatViewModel.handleAction(ShaadiMeetReportAction)
                    } else {
                        chatViewModel.handleAction(ShaadiMeetCancelAction)
                    }
                }
            }).show()
    }


    /**
     * For 111 a report is sent only when a form is stored and the result intent has extras;
     * missing message or category become empty strings.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        when (requestCode) {
            111 -> {
                val form = pendingReportForm
                val bundle = intent?.toMap() ?: emptyMap()
                if (form != null && bundle.isNotEmpty()) {
                    val message = intent?.getStringExtra("message") ?: ""
                    val category = intent?.getStringExtra("category") ?: ""
                    val param = ReportMisuseParam(
                        category = category,
                        message = message,
                        memberLogin = form.memberLogin,
                        profileType = form.eventJourney.profileType,
                        eventJourney = form.eventJourney
                    )
                    // The report runs on the networkIO dispatcher in a coroutine not tied to this
                    // fragment, so it continues after the screen closes.
                    GlobalScope.launch(dispatchersFactory.networkIO) {
                        reportProfile.report(param)
                    }
                }
            }
            // Request code 2020 only calls enabled() on the chat view model again; result code and
            // data are ignored.
            2020-> chatViewModel.enabled()
        }
    }

    /**
     * Installs the binding toolbar as the activity's action bar with a back arrow; does nothing
     * when the fragment has no activity.
     */
    private fun setupToolbar() {
        (activity as AppCompatActivity?)?.apply {
            setSupportActionBar(binding.toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowHomeEnabled(true)
            supportActionBar?.setHomeAsUpIndicator(R.drawable.back)
        }
    }

    /**
     * Stores the click, then accepts for NOT_CONTACTED or MEMBER_CANCELLED and cancels for
     * PROFILE_CONTACTED or MEMBER_DECLINED; any other status starts the call immediately.
     */
    private fun handleRelationshipStatus(status: MeetPageClick) {
        pendingAction = status
        when (relationshipViewModel.getRelationshipStatus()) {
            RelationshipStatus.NOT_CONTACTED, RelationshipStatus.MEMBER_CANCELLED -> {
                relationshipViewModel.accept()
            }
            RelationshipStatus.PROFILE_CONTACTED, RelationshipStatus.MEMBER_DECLINED -> {
                relationshipViewModel.cancel()
            }
            else -> {
                showLorreVioFlow(status)
            }
        }

    }

    /**
     * setupToolbar must run before setupActionBar so the captured action bar is this fragment's
     * toolbar. The toolbar view gets it through a WeakReference and shares actionHandler with the
     * chat list.
     */
    private fun setupChatToolbar() {
        setupToolbar()
        setupActionBar()
        binding.toolbar.setOnClickListener { onToolbarClicked(it) }
        chatToolbarView = ChatToolbarView(WeakReference(actionBar), GlideApp.with(requireContext()), chatUIRevampBucket)
        chatToolbarView.setActionHandler(actionHandler)

        ViewModelBinder(chatToolbarView, chatInfoViewModel).bind(this)
        chatInfoViewModel.setProfileId(profileId)
    }

    private fun setupActionBar() {
        // Non-null cast: throws if the host activity is not an AppCompatActivity.
        actionBar = (activity as AppCompatActivity).supportActionBar
    }

    /**
     * Injection happens here, before onViewCreated touches the view models or their lateinit
     * factory; setHasOptionsMenu enables onCreateOptionsMenu.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injectDependencies()
        setHasOptionsMenu(true)
    }

    /**
     * The profile id is read first because every setup step below passes it on.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readProfileIdArgument()
        trackWindowOpen()
        setupViewsAll()
    }

    /**
     * The toolbar goes first so chatToolbarView exists before onCreateOptionsMenu uses it.
     */
    private fun setupViewsAll() {
        setupChatToolbar()
        setupChatViewModel()
        setupRelationshipViewModel()
    }

    /**
     * Journey and profile id are set before enabled() and before binding, so the first render
     * already targets this profile.
     */
    private fun setupChatViewModel() {
        chatViewModel.setEventJourney(eventJourney)
        chatViewModel.setProfileId(profileId)
        chatViewModel.enabled()
        ViewModelBinder(this, chatViewModel).bind(this)
    }

    /**
     * Relies on chatToolbarView created during onViewCreated.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_chatwindow2, menu)
        chatToolbarView.setupMenu(menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Resets chatListBound so the next view binds the list and typing watcher again.
     */
    override fun onDestroyView() {
        chatToolbarView.destroy()
        chatListBound = false
        super.onDestroyView()
    }

    /**
     * Unregisters the message listener; with onResume, this limits incoming messages to the
     * resumed state.
     */
    override fun onPause() {
        super.onPause()
        ConnectionManager.getInstance().setListner(null)
    }

    /**
     * Resends typing status and registers this fragment's receiver with the shared connection
     * manager.
     */
    override fun onResume() {
        super.onResume()
        actionViewModel.sendTypingStatus()
        ConnectionManager.getInstance().setListner(messageReceiver)
    }

    override fun onStart() {
        super.onStart()
        chatViewModel.onViewStarted();
    }

    /**
     * Posts each incoming message or deletion to the UI thread before passing it to the chat view
     * model; it is registered only while the fragment is resumed.
     */
    inner class MessageReceiver : OnMessageReceiver {
        override fun onMessageReceived(message: String) {
            requireActivity().runOnUiThread { chatViewModel.handleActionReceiver(SMCMessage(message)) }
        }

        override fun onMessageReceivedDelete(messageid: String) {
            requireActivity().runOnUiThread {
                chatViewModel.handleDelete(messageid)
            }
        }
    }
}
