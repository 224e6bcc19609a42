/*
 * Runs one voice-call screen that moves between three scenes (incoming, in-call and ended), each
 * built lazily from an inflated layout over a single scene root. onCreate injects dependencies,
 * sets the content view and the transition manager, and binds the view model through an MviStore.
 * It then branches on the launch intent's call details: incoming calls follow the intent action,
 * while outgoing calls start in the view model and are initialized once permissions are granted.
 * The view model pushes CallState into render and MuteState into onEvent, which switch scenes,
 * sounds and flags; user actions go out as events on the meet manager's app event channel and as
 * tracked call actions. The flags isCallConnected, isCallEnded, isAccepted and isFeedbackShown are
 * shared by these paths and decide back handling, lifecycle muting and whether the feedback form
 * appears.
 */
package com.zalvara.android.feature.zalvara_meet_voice.presentation.voice_call.activity

import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.core.app.ActivityOptionsCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.transition.Scene
import androidx.transition.Transition
import androidx.transition.TransitionInflater
import androidx.transition.TransitionManager

import callpermission.requestCallPermissions
import callscreen.updateConnectedCallScreen
import app.call.state.CallState
import callstate.CallViewModel
import app.call.state.MuteState
import calltracking.CallTracker
import calltracking.CallTracker.CallAction

import com.zalvara.android.tracking.TrackableEvent
import com.zalvara.android.tracking.metadata.SCREEN
import com.zalvara.android.ui.chat.meet.IZalvaraMeetManager
import com.zalvara.android.ui.chat.meet.IZalvaraMeetSdkEventSource.Events.LorreVio.CallState as LorreVioState
import com.zalvara.android.ui.chat.meet.MeetPermissionState
import com.zalvara.android.ui.chat.meet.Timer
import com.zalvara.android.ui.chat.meet.VideoCallSoundManager
import com.zalvara.android.ui.chat.meet.audio.AudioManagerCompat
import com.zalvara.android.ui.chat.meet.getElapsedTime
import com.zalvara.android.ui.chat.meet.getFormattedDuration
import com.zalvara.android.ui.chat.meet.receivers.CallType
import com.zalvara.android.ui.chat.meet.ui.CallDetails
import com.zalvara.android.ui.chat.meet.ui.CheckableImageView
import com.zalvara.android.ui.chat.meet.ui.MeetFeedbackFragment
import com.zalvara.android.ui.chat.meet.ui.SceneBinding
import com.zalvara.android.ui.chat.meet.utils.BlurTransformation
import com.zalvara.android.ui.chat.meet.utils.ImageLoaderData
import com.zalvara.android.ui.chat.meet.utils.makeActivityFullScreenAndTransparent
import com.zalvara.android.ui.inbox.stack.custom.GlideApp
import com.zalvara.android.ui.main.PhoneCallListener
import com.zalvara.android.ui.matches.BaseFragment
import com.zalvara.android.ui.matches.revamp.BaseActivity
import com.zalvara.android.ui.profile.detail.ProfileDetailActivity3
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.utils.doOnApplyWindowInsets

import com.squareup.picasso.Picasso

import com.telishaadi.android.R

import databinding.ActivityVoiceCallBinding
import databinding.LayoutCallEndedBinding
import databinding.LayoutCallScreenBinding
import databinding.LayoutIncomingCallBinding

import app.chat.di.Injector

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

import app.meet.MeetTracker

import mvi.MviView

import mvistore.MviStore

import permission.PermissionHelper

import scenetransition.addSceneTransition

import app.voip.tracking.MeetVOIPTracker

import java.util.HashMap

import javax.inject.Inject

/**
 * Serves as the MVI view for call states and mute events, and as the call tracker whose
 * trackCallActions records each user action with the current timer seconds.
 */
class VoiceCallActivity : BaseActivity(), MviView<CallState, MuteState>, CallTracker {

    /**
     * Created lazily with the injected factory, so nothing may read it before injectDependencies
     * runs in onCreate; observe() is its first use.
     */
    val viewModel: CallViewModel by viewModels(factoryProducer = { viewModelFactory })

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val permissionHelper: PermissionHelper by lazy { PermissionHelper(this) }
    /**
     * Built with the activity while fields initialize; onDestroy stops it before calling super.
     */
    private val videoCallSoundManager = VideoCallSoundManager(this)

    /**
     * Assigned in initializeScene during setupActivity; because it is lateinit, a transitionTo
     * call before that point throws.
     */
    lateinit var transitionManager: TransitionManager

    /**
     * One inflated transition that both registered scene changes in initializeScene share.
     */
    val transition: Transition by lazy {
        TransitionInflater.from(this)
            .inflateTransition(R.transition.zalvara_meet_screen_transition)
    }

    /**
     * Each scene layout is inflated against the root without attaching it, then wrapped in a Scene
     * on binding.sceneRoot, so the first access must come after setContentView assigns binding.
     * initializeScene is that first access, and the instance it creates is reused everywhere
     * afterwards.
     */
    private val incomingCallScreen by lazy {
        with(LayoutIncomingCallBinding.inflate(layoutInflater, binding.root as ViewGroup, false)) {
            SceneBinding(this, createScene(root as ViewGroup))
        }
    }

    private val callScreenScene by lazy {
        with(LayoutCallScreenBinding.inflate(layoutInflater, binding.root as ViewGroup, false)) {
            SceneBinding(this, createScene(root as ViewGroup))
        }
    }

    private val callEndedScene by lazy {
        with(LayoutCallEndedBinding.inflate(layoutInflater, binding.root as ViewGroup, false)) {
            SceneBinding(this, createScene(root as ViewGroup))
        }
    }

    lateinit var binding: ActivityVoiceCallBinding
    /**
     * Set by both ended states in render; while it is false, back presses move the task to the
     * background instead of closing the screen.
     */
    private var isCallEnded = false
    /**
     * Set when the Accept intent action is handled, so a later IncomingCallState render does not
     * switch back to the incoming scene; cleared when either ended state renders.
     */
    private var isAccepted = false
    /**
     * True from handleCallConnectedState until onCallEnded shows feedback. It gates lifecycle
     * video mute events, remote mute updates, the reason sent by intent-driven disconnects, and
     * whether the ended path shows feedback or finishes.
     */
    private var isCallConnected = false
    /**
     * Holds the value that toggleVideoMute sends; onPause and onResume set it before each send.
     */
    private var isVideoMuted = false

    private var feedbackFragment: MeetFeedbackFragment? = null
    /**
     * Keeps showFeedBackForm from adding a second form; reset when a new incoming call dismisses
     * the current one.
     */
    private var isFeedbackShown = false

    /**
     * Also serves as the fragment tag of the feedback form, which onCreate uses to find a restored
     * form.
     */
    private val TAG = "VoiceCallActivity"

    @Inject
    lateinit var zalvaraMeetTracker: MeetTracker

    @Inject
    lateinit var zalvaraMeetManager: IZalvaraMeetManager

    @Inject
    lateinit var zalvaraMeetPermissionState: MeetPermissionState

    @Inject
    lateinit var meetTrackerVOIP: MeetVOIPTracker

    /**
     * Comes from the launch intent and is replaced by every rendered state that carries details;
     * it must be assigned before onBackPressed, setupMuteState or the profile setup methods read
     * it.
     */
    lateinit var callDetails: CallDetails

    /**
     * Assigned at the end of onCreate from the shared instance.
     */
    lateinit var audioManagerCompat: AudioManagerCompat

    /**
     * Created only when a call connects; onDestroy unregisters it only when it exists.
     */
    private var phoneCallListener: PhoneCallListener? = null

    /**
     * Every scene shares binding.sceneRoot as its root, so a transition swaps content inside that
     * one container.
     */
    private fun createScene(view: View): Scene {
        return Scene(binding.sceneRoot, view)
    }

    /**
     * After the call has ended, back behaves normally. During a call it records a Background
     * action and moves the whole task back, so the activity and the call stay alive.
     */
    override fun onBackPressed() {
        if (isCallEnded) super.onBackPressed()
        else {
            trackCallActions(meetTrackerVOIP, callDetails, Timer.timerInSecs, CallAction.Background)
            moveTaskToBack(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A feedback form that the system restored with the screen gets back what its submit does.
        (supportFragmentManager.findFragmentByTag(TAG) as? MeetFeedbackFragment)?.onSubmitted = { showMeetFeedbackSubmittedToast() }
        // While this screen is in front, the hardware volume keys adjust the voice call stream.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL)
        // Must run before setupActivity and observe, which use the injected factory, manager and
        // trackers.
        injectDependencies()
        setupActivity()
        observe()
        // Gives the meet manager this screen's event journey before any call event is sent.
        zalvaraMeetManager.eventJourney = getEventJourney()

        // If the intent carries no details, no scene is shown here and callDetails stays
        // unassigned.
        val callDetails = intent.getParcelableExtra<CallDetails>("call_details")
        callDetails?.let {
            this.callDetails = it
            when (this.callDetails.callState) {
                LorreVioState.INCOMING -> doOnIntentAction(intent.getStringExtra("action"), this.callDetails)
                // Listeners are wired with ongoing set to false, so ending the call at this stage
                // reports the terminated reason. The call scene appears before permissions are
                // asked; a denial closes the screen and a grant sends InitializeVoiceCall.
                LorreVioState.OUTGOING -> {
                    initCallListeners(this.callDetails, false)
                    viewModel.startOutgoingCall(this.callDetails)
                    setupProfileDetailsCallScreen()
                    transitionManager.transitionTo(callScreenScene.scene)
                    requestSdkPermissions(
                        onPermissionGranted = { initializeCall(this.callDetails) },
                        onPermissionDenied = { finish() }
                    )
                }

                else -> {}
            }
        }
        // Fetched last, after the call flow above has started.
        audioManagerCompat = AudioManagerCompat.getInstance(this)
    }

    /**
     * Wrapped in executeAfterInitialize, so the event is sent only after the meet manager signals
     * it is ready; it carries both user ids and the full details.
     */
    private fun initializeCall(callDetails: CallDetails) {
        zalvaraMeetManager.executeAfterInitialize {
            sendAppEvent(
                IZalvaraMeetManager.Events.InitializeVoiceCall(
                    callDetails.localUserId,
                    callDetails.remoteUserId,
                    callDetails,
                )
            )
        }
    }

    /**
     * Handles intents delivered to the running screen. Ongoing only returns to the call scene and
     * Ended is ignored. Any other action goes through doOnIntentAction with the new intent's
     * details, without replacing the stored callDetails.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            val action = it.getStringExtra("action")
            action?.let { value ->
                when (value) {
                    "Ongoing" -> transitionManager.transitionTo(callScreenScene.scene)
                    "Ended" -> {}
                    else -> {
                        val callDetails = it.getParcelableExtra<CallDetails>("call_details")
                        callDetails?.let { doOnIntentAction(action, callDetails) }
                    }
                }
            }
        }
    }

    /**
     * MviStore binds this view to the view model and feeds render and onEvent. The elapsed-time
     * collection runs only while the screen is started, and it writes the same formatted duration
     * to the in-call status text and to the ended screen's duration.
     */
    private fun observe() {
        MviStore(this, viewModel).bind(this)
        lifecycleScope.launchWhenStarted {
            zalvaraMeetManager.getElapsedTime().collect { duration ->
                callScreenScene.binding.tvCallStatus.text = getFormattedDuration(duration)
                callEndedScene.binding.tvCallDuration.text = getFormattedDuration(duration)
            }
        }
    }

    /**
     * onPause has already set the flag to true, so flipping it here gives false and sends an
     * unmute. Example: pause sends muted=true, then resume sends muted=false.
     */
    override fun onResume() {
        super.onResume()
        if (isCallConnected) {
            isVideoMuted = !isVideoMuted
            toggleVideoMute()
        }
    }

    /**
     * Sends the current isVideoMuted value instead of flipping it, so callers must set the flag
     * first; the ids come from the stored callDetails.
     */
    private fun toggleVideoMute() {
        sendAppEvent(
            IZalvaraMeetManager.Events.MuteVideoCall(
                callDetails.callId,
                isVideoMuted,
                callDetails.memberId,
                callDetails.profileId,
            )
        )
    }

    /**
     * Sends a video mute for a connected call before the activity finishes pausing.
     */
    override fun onPause() {
        if (isCallConnected) {
            isVideoMuted = true
            toggleVideoMute()
        }
        super.onPause()
    }

    /**
     * The sound manager is stopped before super runs; the GSM receiver is unregistered only if a
     * call connected.
     */
    override fun onDestroy() {
        videoCallSoundManager.stopManager()
        super.onDestroy()
        feedbackFragment = null
        phoneCallListener?.let { unregisterReceiver(it) }
    }

    /**
     * The ongoing value is captured each time the listeners are wired. Calls before connection
     * wire it as false, and handleCallConnectedState rewires it as true, so the end button's
     * reason follows the latest wiring. One listener serves several views, so it dispatches on
     * view id.
     */
    private fun initCallListeners(callDetails: CallDetails, ongoing: Boolean) {

        val onClickListener = View.OnClickListener { v ->
            when (v.id) {
                callScreenScene.binding.clRemoteUserProfile.id -> {
                    openProfileDetailScreen(callDetails.profileId)
                }
                callScreenScene.binding.ivEndCall.id -> {
                    disconnectOutgoingCall(callDetails, ongoing)
                }
                callScreenScene.binding.ivBack.id -> {
                    onBackPressed()
                }
            }
        }

        val onCheckedChangeListener = object : CheckableImageView.OnCheckedChangeListener {
            override fun onCheckedChanged(v: CheckableImageView?, isChecked: Boolean) {
                when (v?.id) {
                    callScreenScene.binding.ivMute.id -> {
                        // The new checked state is both tracked and sent as the audio mute flag.
                        trackCallActions(meetTrackerVOIP, callDetails, Timer.timerInSecs, CallAction.Mute(isChecked))
                        sendAppEvent(
                            IZalvaraMeetManager.Events.MuteAudioCall(
                                callDetails.callId,
                                isChecked,
                                callDetails.memberId,
                                callDetails.profileId,
                            )
                        )
                    }
                    callScreenScene.binding.ivSpeaker.id -> {
                        trackCallActions(meetTrackerVOIP, callDetails, Timer.timerInSecs, CallAction.Speaker(isChecked))
                        // The new checked state is both tracked and sent as the speaker flag for
                        // this call id.
                        sendAppEvent(IZalvaraMeetManager.Events.EnableSpeaker(callDetails.callId, isChecked))
                    }
                }
            }
        }

        callScreenScene.binding.apply {
            clRemoteUserProfile.setOnClickListener(onClickListener)
            ivEndCall.setOnClickListener(onClickListener)
            ivBack.setOnClickListener(onClickListener)
            ivMute.onCheckedChangeListener = onCheckedChangeListener
            ivSpeaker.onCheckedChangeListener = onCheckedChangeListener
        }
    }

    /**
     * Opens the profile detail screen as a one-item list at position 0, with is_call_ongoing set
     * and the event journey attached. The version check only adds a scene transition animation;
     * both branches use request code 924 and the same slide-up animation.
     */
    private fun openProfileDetailScreen(profileId: String) {
        trackProfileOpenedFromList(profileId)
        trackCallActions(meetTrackerVOIP, callDetails, Timer.timerInSecs, CallAction.OpenProfile)
        val profileIntent = Intent(this, ProfileDetailActivity3::class.java)
        val bundle = Bundle()
        bundle.putString("profile_type", ProfileTypeConstants.chat.toString())
        bundle.putString("profile_id", profileId)
        bundle.putInt("selected_position", 0)
        val mArrayList = arrayListOf(profileId)
        bundle.putStringArrayList("profiles", mArrayList)
        bundle.putBoolean("is_call_ongoing", true)
        profileIntent.putExtras(bundle)
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this)
            BaseFragment.putEventJourney(profileIntent, getEventJourney())
            startActivityForResult(profileIntent, 924, options.toBundle())
            overridePendingTransition(R.anim.similar_slide_up, R.anim.anim_stay)
        } else {
            BaseFragment.putEventJourney(profileIntent, getEventJourney())
            startActivityForResult(profileIntent, 924)
            overridePendingTransition(R.anim.similar_slide_up, R.anim.anim_stay)
        }
    }

    /**
     * The journey keys are merged before event_type is written, so event_type wins if the journey
     * holds the same key.
     */
    private fun trackProfileOpenedFromList(profileId: String) {
        val map = HashMap<String, Any?>()
        map["profile_id"] = profileId
        map.putAll(getEventJourney().toMap())
        map["event_type"] = TrackableEvent.profile_view_from_list.toString()
        trackerManager.dispatch(map)
    }

    /**
     * Waits for the meet manager to initialize, then tracks Accept and sends AcceptVoiceCall with
     * the remote user and profile ids.
     */
    private fun acceptCall(callDetails: CallDetails) {
        zalvaraMeetManager.executeAfterInitialize {
            trackCallActions(meetTrackerVOIP, callDetails, Timer.timerInSecs, CallAction.Accept)
            sendAppEvent(
                IZalvaraMeetManager.Events.AcceptVoiceCall(
                    callDetails.callId,
                    callDetails.remoteUserId,
                    callDetails.profileId,
                )
            )
        }
    }

    /**
     * Waits for the meet manager to initialize, then tracks Decline and sends a voice DeclineCall.
     */
    private fun declineCall(callDetails: CallDetails) {
        zalvaraMeetManager.executeAfterInitialize {
            trackCallActions(meetTrackerVOIP, callDetails, Timer.timerInSecs, CallAction.Decline)
            sendAppEvent(
                IZalvaraMeetManager.Events.DeclineCall(
                    callDetails.remoteUserId,
                    callDetails.callId,
                    profileId = callDetails.profileId,
                    callType = CallType.Voice,
                )
            )
        }
    }

    /**
     * Watches phone-state broadcasts during a connected call. When a cellular call starts, the
     * speaker and mute toggles are checked. When it ends, both are unchecked and an event enables
     * the speaker again.
     */
    private fun initializeAndRegisterForGsmCalls(callDetails: CallDetails) {
        phoneCallListener = PhoneCallListener(
            onCallStarted = {
                callScreenScene.binding.ivSpeaker.isChecked = true
                callScreenScene.binding.ivMute.isChecked = true
            },
            onCallEnded = {
                callScreenScene.binding.ivSpeaker.isChecked = false
                callScreenScene.binding.ivMute.isChecked = false
                sendAppEvent(IZalvaraMeetManager.Events.EnableSpeaker(callDetails.callId, true))
            }
        )
        registerReceiver(
            phoneCallListener,
            IntentFilter().apply {
                addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
            }
        )
    }

    /**
     * Incoming shows the incoming scene and asks for permissions; nothing happens on a grant and a
     * denial declines. Accept marks the call accepted, shows the call scene, and then accepts on a
     * grant or declines on a denial. Disconnect passes isCallConnected as the ongoing flag. A null
     * or unknown action does nothing.
     */
    private fun doOnIntentAction(action: String?, callDetails: CallDetails) {
        action?.let {
            when (it) {
                "Incoming" -> {
                    transitionManager.transitionTo(incomingCallScreen.scene)
                    requestSdkPermissions(
                        {},
                        { declineCall(callDetails) },
                    )
                }
                "Ongoing" -> transitionManager.transitionTo(callScreenScene.scene)
                "Accept" -> {
                    isAccepted = true
                    setupProfileDetailsCallScreen()
                    // Puts the motion layout into its outgoing state before the scene appears.
                    callScreenScene.binding.motionLayout.transitionToState(R.id.outgoingVoicecall)
                    transitionManager.transitionTo(callScreenScene.scene)
                    requestSdkPermissions(
                        onPermissionGranted = { acceptCall(callDetails) },
                        onPermissionDenied = { declineCall(callDetails) }
                    )
                }
                "Decline" -> declineCall(callDetails)
                "Disconnect" -> disconnectOutgoingCall(callDetails, isCallConnected)
            }
        }
    }

    /**
     * Permission results go only to the helper, which invokes the callback given in
     * requestSdkPermissions.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * A grant marks the shared permission state before running the callback. The denial callback
     * runs only from onPermissionRejectedManyTimes, and the rejected permissions are tracked
     * afterwards.
     */
    private fun requestSdkPermissions(onPermissionGranted: () -> Unit, onPermissionDenied: () -> Unit) {
        requestCallPermissions(permissionHelper, object : PermissionHelper.PermissionCallback {
            override fun onPermissionGranted(requestCode: Int) {
                zalvaraMeetPermissionState.setPermissionGranted(true)
                onPermissionGranted.invoke()
            }

            override fun onPermissionRejectedManyTimes(rejectedPerms: List<String>, requestCode: Int) {
                onPermissionDenied.invoke()
                zalvaraMeetTracker.trackDeniedPermissions(rejectedPerms)
            }
        }, CallType.Voice)
    }

    /**
     * Tracks the Disconnect action, then sends DisconnectCall with the reason chosen from ongoing.
     */
    private fun disconnectOutgoingCall(callDetails: CallDetails, ongoing: Boolean) {
        trackCallActions(meetTrackerVOIP, callDetails, Timer.timerInSecs, CallAction.Disconnect)
        sendAppEvent(
            IZalvaraMeetManager.Events.DisconnectCall(
                callDetails.remoteUserId,
                callDetails.callId,
                getCallEndReason(ongoing),
                callDetails.profileId,
                CallType.Voice,
            )
        )
    }

    /**
     * An ongoing call ends with no reason text; a call that has not connected ends as terminated.
     */
    private fun getCallEndReason(ongoing: Boolean): String {
        return if (ongoing) {
            ""
        } else {
            "terminated"
        }
    }

    /**
     * Each send runs in its own coroutine, launched once the lifecycle is at least created, so
     * callers never suspend. The coroutine belongs to the lifecycle scope and is cancelled with it
     * when the activity is destroyed.
     */
    private fun <Event : IZalvaraMeetManager.Events> sendAppEvent(event: Event) {
        // Forwards the event to the meet manager's app event channel
        lifecycleScope.launchWhenCreated { zalvaraMeetManager.appEventsChannel.send(event) }
    }

    /**
     * The full-screen window setup runs before the content view is set, and binding must exist
     * before initializeScene inflates the scenes.
     */
    private fun setupActivity() {
        makeActivityFullScreenAndTransparent()
        binding = DataBindingUtil.setContentView(this, R.layout.activity_voice_call)
        initializeScene()
        // Keeps the display on for the whole call; onCallEnded clears the flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        addWindowInsets()
    }

    /**
     * The top inset pads the top containers of all three scenes, and the bottom inset pads the
     * bottom containers. The network banner's bottom padding becomes its current top padding plus
     * the bottom inset; for example, 16 + 48 = 64.
     */
    private fun addWindowInsets() {
        binding.root.doOnApplyWindowInsets { view, windowInsets, initialPadding ->
            val topInset = windowInsets.systemWindowInsetTop
            val bottomInset = windowInsets.systemWindowInsetBottom

            callScreenScene.binding.topContainer.setPadding(0, topInset, 0, 0)
            binding.tvNetworkPoor.setPadding(
                0,
                binding.tvNetworkPoor.paddingTop,
                0,
                binding.tvNetworkPoor.paddingTop + bottomInset,
            )
            callScreenScene.binding.bottomContainer.setPadding(0, 0, 0, bottomInset)
            incomingCallScreen.binding.topContainer.setPadding(0, topInset, 0, 0)
            incomingCallScreen.binding.bottomContainer.setPadding(0, 0, 0, bottomInset)
            callEndedScene.binding.topContainer.setPadding(0, topInset, 0, 0)
        }
    }

    /**
     * Registers the incoming-to-call and call-to-ended scene changes, both using the shared
     * inflated transition. Any other pair, such as incoming straight to ended, uses the manager's
     * default transition.
     */
    private fun initializeScene() {
        transitionManager = TransitionManager().apply {
            addSceneTransition(
                from = incomingCallScreen.scene,
                to = callScreenScene.scene,
                fromViewId = R.id.incomingCallScene,
                toViewId = R.id.callScene
            )
            addSceneTransition(
                from = callScreenScene.scene,
                to = callEndedScene.scene,
                fromViewId = R.id.callScene,
                toViewId = R.id.callEndedScene,
            )
            setTransition(incomingCallScreen.scene, callScreenScene.scene, transition)
            setTransition(callScreenScene.scene, callEndedScene.scene, transition)
        }
    }

    private fun injectDependencies() {
        Injector.instance.inject(this)
    }

    /**
     * Loads the image with a gender-matched placeholder and error image; for any other gender
     * value the view is left unchanged.
     */
    private fun loadImage(imageLoaderData: ImageLoaderData, imageView: ImageView) {
        when (imageLoaderData.gender) {
            GenderEnum.MALE -> {
                Picasso.with(imageView.context).load(imageLoaderData.imageUrl)
                    .placeholder(R.drawable.ic_meet_male_rectangle)
                    .error(R.drawable.ic_meet_male_rectangle)
                    .into(imageView)
            }
            GenderEnum.FEMALE -> {
                Picasso.with(imageView.context).load(imageLoaderData.imageUrl)
                    .placeholder(R.drawable.ic_meet_female_rectangle)
                    .error(R.drawable.ic_meet_female_rectangle)
                    .into(imageView)
            }
            else -> {
            }
        }
    }

    /**
     * Any gender other than male, including null, gets the female placeholder. When the URL is
     * null or empty, the placeholder itself is loaded and blurred.
     */
    private fun loadImageBlurredImage(imageLoaderData: ImageLoaderData, imageView: ImageView) {
        val placeHolder = if (imageLoaderData.gender == GenderEnum.MALE) {
            R.drawable.ic_meet_male_rectangle
        } else {
            R.drawable.ic_meet_female_rectangle
        }
        if (!imageLoaderData.imageUrl.isNullOrEmpty()) {
            GlideApp.with(imageView.context).load(imageLoaderData.imageUrl)
                .placeholder(placeHolder)
                .error(placeHolder)
                .transform(BlurTransformation(applicationContext))
                .into(imageView)
        } else {
            GlideApp.with(imageView.context).load(placeHolder)
                .transform(BlurTransformation(applicationContext))
                .into(imageView)
        }
    }

    /**
     * Reads the stored callDetails, not a parameter, and uses the large picture for both the
     * blurred background and the sharp avatar.
     */
    private fun setupProfileDetailsCallScreen() {
        with(callScreenScene.binding) {
            tvRemoteUserName.text = callDetails.profileFirstName
            loadImageBlurredImage(
                ImageLoaderData(callDetails.profilePicLarge, callDetails.profileGender),
                ivRemoteUserProfilePicBackground,
            )
            loadImage(
                ImageLoaderData(callDetails.profilePicLarge, callDetails.profileGender),
                cvRemoteUserProfilePic,
            )
        }
    }

    /**
     * Puts the small picture in the sharp avatar and the large picture, blurred, into the
     * local-user view, then wires the accept and decline buttons.
     */
    private fun setupProfileDetailsIncomingScreen(callDetails: CallDetails) {
        with(incomingCallScreen.binding) {
            tvRemoteUserName.text = callDetails.profileFirstName

            loadImage(
                imageLoaderData = ImageLoaderData(callDetails.profilePic, callDetails.profileGender),
                cvRemoteUserProfilePic
            )
            loadImageBlurredImage(
                imageLoaderData = ImageLoaderData(callDetails.profilePicLarge, callDetails.profileGender),
                imageView = ivLocalUserProfilePic
            )
        }
        initCallListenersForIncoming(callDetails)
    }

    /**
     * Accept shows the call scene before sending the accept; unlike the Accept intent action, this
     * path requests no permissions.
     */
    private fun initCallListenersForIncoming(callDetails: CallDetails) {
        val onClickListener = View.OnClickListener { v ->
            when (v.id) {
                incomingCallScreen.binding.ivAcceptCall.id -> {
                    setupProfileDetailsCallScreen()
                    transitionManager.transitionTo(callScreenScene.scene)
                    acceptCall(callDetails)
                }
                incomingCallScreen.binding.ivDeclineCall.id -> {
                    declineCall(callDetails)
                }
            }
        }
        incomingCallScreen.binding.ivAcceptCall.setOnClickListener(onClickListener)
        incomingCallScreen.binding.ivDeclineCall.setOnClickListener(onClickListener)
    }

    /**
     * When muted, the icon shows and the text names the remote user. When only the quality is bad,
     * the text view stays visible but empty and the network banner shows. When neither holds, the
     * icon is gone and the text becomes invisible while keeping its space. The pronoun is "his"
     * for male and "her" otherwise.
     */
    private fun setupMuteState(muteState: Boolean, isBadQuality: Boolean) {
        val genderPronoun = if (callDetails.profileGender == GenderEnum.MALE) "his" else "her"

        with(callScreenScene.binding) {
            ivRemoteAudioMuted.visibility = if (muteState) View.VISIBLE else View.GONE
            tvRemoteAudioMuted.visibility = if (muteState || isBadQuality) View.VISIBLE else View.INVISIBLE
            tvRemoteAudioMuted.text = if (muteState) "${callDetails.profileFirstName} has muted $genderPronoun call" else ""
        }
        binding.tvNetworkPoor.visibility = if (isBadQuality) View.VISIBLE else View.GONE
    }

    /**
     * The call duration appears only when the details carry no end reason.
     */
    private fun showCallEnded(callDetails: CallDetails) {
        with(callEndedScene.binding) {
            tvCallDuration.visibility = if (callDetails.endReason.isEmpty()) {
                View.VISIBLE
            } else View.GONE
            tvRemoteUserName.text = callDetails.profileFirstName

            loadImage(
                imageLoaderData = ImageLoaderData(callDetails.profilePic, callDetails.profileGender),
                cvRemoteUserProfilePic,
            )
            loadImageBlurredImage(
                imageLoaderData = ImageLoaderData(callDetails.profilePicLarge, callDetails.profileGender),
                imageView = userProfilePic,
            )
        }
    }

    /**
     * Idle means the remote side is ringing: the status text changes, the motion layout runs to
     * its ringing state in 350 ms, and the ringing tone plays. Mute changes are ignored until the
     * call has connected.
     */
    override fun onEvent(event: MuteState) {
        when (event) {
            MuteState.Idle -> {
                callScreenScene.binding.tvCallStatus.text = getString(R.string.ringing)
                callScreenScene.binding.motionLayout.apply {
                    setTransition(R.id.outgoingVoicecall, R.id.callRinging)
                    setTransitionDuration(350)
                    transitionToEnd()
                }
                videoCallSoundManager.playRingingTone()
            }
            is MuteState.MuteStateChanged -> {
                if (isCallConnected) setupMuteState(event.remoteAudioMuted, event.isCallQualityBad)
            }
        }
    }

    /**
     * Runs after a one-second delay on the main dispatcher. A connected call shows feedback and
     * clears isCallConnected; otherwise the screen finishes.
     */
    private fun onCallEnded() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            delay(1000)
            if (isCallConnected) {
                showFeedBackForm()
                isCallConnected = false
            } else {
                finish()
            }
        }
    }

    /**
     * Created only once per shown form. It cannot be cancelled, and it is committed with state
     * loss allowed so the add still works after the state is saved. Submitting shows the toast,
     * which then closes the screen.
     */
    private fun showFeedBackForm() {
        if (!isFeedbackShown) {
            feedbackFragment = MeetFeedbackFragment.newInstance(
                CallType.Voice,
                callDetails.profileId,
            ) { showMeetFeedbackSubmittedToast() }
            isFeedbackShown = true
            feedbackFragment?.let {
                feedbackFragment?.isCancelable = false
                supportFragmentManager.beginTransaction()
                    .add(it, TAG).commitAllowingStateLoss()
            }
        }
    }

    /**
     * Shows a custom green toast view and finishes the activity 1.8 s later, whether or not the
     * toast is still visible.
     */
    private fun showMeetFeedbackSubmittedToast() {
        val toast = Toast(this)

        toast.view = LayoutInflater.from(this).inflate(R.layout.toast_chip_green, null, false)
        toast.view?.findViewById<TextView>(R.id.textView)?.let {
            it.text = "Thanks for the feedback!"
        }
        toast.duration = Toast.LENGTH_SHORT
        toast.show()
        Handler(Looper.getMainLooper()).postDelayed({
            finish()
        }, 1800)
    }

    /**
     * Marks the call connected and adopts the connected details. It stops the connecting or
     * ringing sound, rewires listeners with ongoing set to true, and shows the call scene. The
     * connected layout updates 500 ms later, and the GSM listener is registered last.
     */
    private fun handleCallConnectedState(callDetails: CallDetails) {
        isCallConnected = true
        this.callDetails = callDetails
        videoCallSoundManager.stopPlaying()
        setupProfileDetailsCallScreen()
        initCallListeners(callDetails, true)
        transitionManager.transitionTo(callScreenScene.scene)
        lifecycleScope.launch {
            delay(500)
            updateConnectedCallScreen(callScreenScene)
        }
        initializeAndRegisterForGsmCalls(callDetails)
    }

    /**
     * Every state except CallConnectingState replaces callDetails. The two ended states differ:
     * CallEndedState finishes through the end tone or only sets a flag, while
     * CallEndedSuccessState shows the ended scene and the feedback path.
     */
    override fun render(state: CallState) {
        when (state) {
            is CallState.IncomingCallState -> {
                callDetails = state.details
                // A new incoming call dismisses any feedback form left from the previous call.
                if (isFeedbackShown && feedbackFragment != null) {
                    feedbackFragment?.dismissAllowingStateLoss()
                    isFeedbackShown = false
                }
                // After an Accept intent has been handled, the incoming scene is not shown again.
                if (!isAccepted) {
                    setupProfileDetailsIncomingScreen(state.details)
                    transitionManager.transitionTo(incomingCallScreen.scene)
                }
            }
            is CallState.OutgoingCallState -> {
                callDetails = state.details
                callScreenScene.binding.motionLayout.transitionToState(R.id.outgoingVoicecall)
                initCallListeners(state.details, false)
                videoCallSoundManager.playConnectingSound()
            }

            is CallState.CallConnectingState -> {
                callScreenScene.binding.motionLayout.transitionToState(R.id.outgoingVoicecall)
                callScreenScene.binding.tvCallStatus.text = getString(R.string.connecting)
            }

            is CallState.CallConnectedState -> handleCallConnectedState(state.details)

            is CallState.CallEndedState -> {
                isAccepted = false
                // A missed call only sets the ended flag. Any other CallEndedState shows the busy
                // text and finishes once the end tone completes.
                if (state.isMissed) {
                    isCallEnded = true
                } else {
                    isCallEnded = true
                    callScreenScene.binding.motionLayout.transitionToState(R.id.outgoingVoicecall)
                    callScreenScene.binding.tvCallStatus.text = getString(R.string.busy)
                    videoCallSoundManager.playEndTone { finish() }
                }
            }

            is CallState.CallEndedSuccessState -> {
                // Shows the ended scene and starts the end tone without waiting for it.
                // onCallEnded then decides between feedback and finishing.
                isCallEnded = true
                isAccepted = false
                showCallEnded(state.details)
                transitionManager.transitionTo(callEndedScene.scene)
                videoCallSoundManager.playEndTone {}
                onCallEnded()
            }
        }
    }

    /**
     * Reports this screen's tracking id.
     */
    override fun getScreenID(): SCREEN = SCREEN.ZALVARA_VOICE_CALL
}
