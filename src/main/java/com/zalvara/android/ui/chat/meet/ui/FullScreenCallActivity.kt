package com.zalvara.android.ui.chat.meet.ui

import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityOptionsCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.transition.Scene
import androidx.transition.Transition
import androidx.transition.TransitionInflater
import androidx.transition.TransitionManager
import com.zalvara.android.tracking.TrackableEvent
import com.zalvara.android.tracking.metadata.SCREEN
import com.zalvara.android.ui.chat.meet.IZalvaraMeetManager
import com.zalvara.android.ui.chat.meet.IZalvaraMeetSdkEventSource
import com.zalvara.android.ui.chat.meet.MeetPermissionState
import com.zalvara.android.ui.chat.meet.Timer
import com.zalvara.android.ui.chat.meet.VideoCallSoundManager
import com.zalvara.android.ui.chat.meet.audio.AudioManagerCompat
import com.zalvara.android.ui.chat.meet.getElapsedTime
import com.zalvara.android.ui.chat.meet.receivers.CallType
import com.zalvara.android.ui.chat.meet.utils.BlurTransformation
import com.zalvara.android.ui.chat.meet.utils.ImageLoaderData
import com.zalvara.android.ui.chat.meet.utils.ZalvaraMeetPermissionHandler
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
import permission.PermissionHelper
import app.chat.di.Injector
import app.meet.MeetTracker
import app.voip.tracking.MeetVOIPTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import transitions.addTransition
import databinding.ActivityFullScreenCallBinding
import databinding.CallEndedBinding
import databinding.CallScreenBinding
import databinding.IncomingCallScreenBinding
import calltracking.CallTracking
import calltracking.CallTracking.Action
import javax.inject.Inject

class FullScreenCallActivity : BaseActivity(), CallTracking {

    companion object {
        /**
         * Request code for the profile screen opened from the call via startActivityForResult.
         */
        const val REQUEST_OPEN_PROFILE = 0x39c
        const val actionKey = "action"
        const val acceptCallAction = "Accept"
        const val declineCallAction = "Decline"
        const val disconnectCallAction = "Disconnect"
        const val incomingCallAction = "Incoming"
        const val ongoingCallAction = "Ongoing"
        const val callEndedAction = "Ended"

        /**
         * Base for the notification request codes: accept 502, decline 503, disconnect 504,
         * ongoing 505. Changing the base shifts all four.
         */
        const val requestCodeForMainScreenCall = 500
        const val requestCodeAcceptCall = requestCodeForMainScreenCall + 2
        const val requestCodeDeclineCall = requestCodeForMainScreenCall + 3
        const val requestCodeDisconnectCall = requestCodeForMainScreenCall + 4
        const val requestCodeForOngoingCall = requestCodeForMainScreenCall + 5
    }

    override fun getScreenID(): SCREEN = SCREEN.ZALVARA_MEET

    private val permissionHelper by lazy { PermissionHelper(this) }
    /**
     * Starts as a bare Job so the first cancel() on a tap has something to cancel before any
     * visibility coroutine runs.
     */
    private var visibilityJob: Job = Job()
    lateinit var callDetails: CallDetails
    private var isAppMinimized = false
    /**
     * Set elsewhere once the call connects. It gates the pause/resume video mute, the remote mute
     * UI and the feedback form in onCallEnded.
     */
    internal var isCallConnected = false

    private val soundManager = VideoCallSoundManager(this)
    private val TAG = "FullScreenCallActivity"
    internal var feedbackScreen: MeetFeedbackFragment? = null
    private var isFeedbackBeingShown: Boolean = false

    /**
     * While false, back sends the task to the background instead of finishing, so the call keeps
     * running.
     */
    internal var shouldAllowBackpress: Boolean = false
    @Inject
    lateinit var meetTrackerVOIP: MeetVOIPTracker

    @Inject
    lateinit var zalvaraMeetManager: IZalvaraMeetManager

    @Inject
    lateinit var zalvaraMeetPermissionState: MeetPermissionState

    lateinit var binding: ActivityFullScreenCallBinding

    @Inject
    lateinit var zalvaraMeetTracker: MeetTracker

    val transition: Transition by lazy { TransitionInflater.from(this).inflateTransition(R.transition.zalvara_meet_screen_transition) }

    lateinit var transitionManager: TransitionManager

    /**
     * Inside the inflate call, `binding` still means the activity binding, because the local val
     * is not yet initialized. In createScene it means the local one. These lazies must not be read
     * before setContentView in onCreate.
     */
    internal val incomingCallScreen by lazy {
        val binding =
                IncomingCallScreenBinding.inflate(layoutInflater, binding.root as ViewGroup, false)
        return@lazy SceneBinding<IncomingCallScreenBinding>(binding, createScene(binding.root as ViewGroup))
    }

    internal val callScreenScene by lazy {
        val binding =
                CallScreenBinding.inflate(layoutInflater, binding.root as ViewGroup, false)
                        .apply { localVideoView.setZOrderMediaOverlay(true) }
        return@lazy SceneBinding<CallScreenBinding>(binding, createScene(binding.root as ViewGroup))
    }

    internal val callEndedScene by lazy {
        val binding =
                CallEndedBinding.inflate(layoutInflater, binding.root as ViewGroup, false)
        return@lazy SceneBinding<CallEndedBinding>(binding, createScene(binding.root as ViewGroup))
    }

    internal var shouldShowControls = false
    lateinit var audioManagerCompat: AudioManagerCompat
    private var phoneCallListener: PhoneCallListener? = null

    /**
     * Order matters here. The layout must be set before initializeScene, which forces the lazy
     * scenes. transitionManager must exist before the call-state branch uses it. Injection must
     * happen before zalvaraMeetManager is touched.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A feedback form that the system restored with the screen gets back what its submit does.
        (supportFragmentManager.findFragmentByTag(TAG) as? MeetFeedbackFragment)?.onSubmitted = { showMeetFeedbackSubmittedToast() }
        makeActivityFullScreenAndTransparent(this)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_full_screen_call)
        initializeScene()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        addWindowInsets()
        // Hardware volume keys adjust the voice-call stream while this screen is in front.
        volumeControlStream = AudioManager.STREAM_VOICE_CALL
        Injector.getInjector().inject(this)
        zalvaraMeetManager.eventJourney = getEventJourney()
        // Without a "call_details" extra nothing is set up, and callDetails stays uninitialized.
        intent.getParcelableExtra<CallDetails>("call_details")?.let {
            callDetails = it
            when (callDetails.callState) {
                IZalvaraMeetSdkEventSource.Events.LorreVio.CallState.INCOMING -> {
                    // A missing action extra becomes "", which matches no branch in
                    // doOnIntentAction, so nothing happens.
                    doOnIntentAction(
                            intent.getStringExtra(FullScreenCallActivity.actionKey).orEmpty(),
                            callDetails
                    )
                }
                IZalvaraMeetSdkEventSource.Events.LorreVio.CallState.OUTGOING -> {
                    initCallListeners(callDetails, false)
                    setupProfileDetailsCallScreen()
                    transitionManager.transitionTo(callScreenScene.scene)
                    // The outgoing call starts only after SDK permissions are granted. On denial
                    // the screen closes and no call is made.
                    requestSdkPermissions({
                        initializeCall(callDetails)
                    }, {
                        finish()
                    })
                }
                else -> {
                }
            }
        }
        lifecycleScope.launchWhenCreated {
            zalvaraMeetManager.meetScreenEvents.collect(MeetScreenEventCollector(this@FullScreenCallActivity))
        }
        // Elapsed-time updates are collected only while the activity is started.
        lifecycleScope.launchWhenStarted {
            zalvaraMeetManager.getElapsedTime()
                    .collect(ElapsedTimeCollector(this@FullScreenCallActivity))
        }
        audioManagerCompat = AudioManagerCompat.getInstance(this)
    }

    internal fun initCallListeners(callDetails: CallDetails, shouldShowControls: Boolean) {
        val controlsClickListener = View.OnClickListener { v ->
            when (v.id) {
                callScreenScene.binding.profileAvatar.id -> openProfileDetailScreen(
                        callDetails.profileId
                )
                callScreenScene.binding.disconnectButton.id -> disconnectOutgoingCall(
                        callDetails,
                        shouldShowControls
                )
                callScreenScene.binding.minimizeButton.id -> onBackPressed()
            }
        }
        val onCheckedChangeListener =
                CheckableImageView.OnCheckedChangeListener { view, isChecked ->
                    when (view?.id) {
                        callScreenScene.binding.flipCameraToggle.id -> {
                            trackCallActions(meetTrackerVOIP, callDetails, Timer.timerInSecs, Action.FlipCamera)
                            // The event carries the inverse of the toggle's checked state.
                            sendAppEvent(
                                    IZalvaraMeetManager.Events.FlipCamera(
                                            callDetails.callId,
                                            isChecked.not(),
                                            callDetails.memberId,
                                            callDetails.profileId
                                    )
                            )
                        }
                        callScreenScene.binding.muteVideoToggle.id -> {
                            trackCallActions(meetTrackerVOIP, callDetails, Timer.timerInSecs, Action.MuteVideo(isChecked))
                            if (isChecked) {
                                callScreenScene.binding.localVideoOffView.visibility = View.VISIBLE
                                // The switcher's next and previous views are assumed to match the
                                // checked and unchecked states. Each state change flips it once.
                                callScreenScene.binding.localViewSwitcher.showNext()
                            } else {
                                callScreenScene.binding.localVideoOffView.visibility = View.GONE
                                callScreenScene.binding.localViewSwitcher.showPrevious()
                            }
                            sendAppEvent(
                                    IZalvaraMeetManager.Events.MuteVideoCall(
                                            callDetails.callId,
                                            isChecked,
                                            callDetails.memberId,
                                            callDetails.profileId
                                    )
                            )
                        }
                        callScreenScene.binding.muteAudioToggle.id -> {
                            callScreenScene.binding.audioMutedIndicator.visibility =
                                    if (isChecked) View.VISIBLE else View.GONE
                            trackCallActions(meetTrackerVOIP, callDetails, Timer.timerInSecs, Action.MuteAudio(isChecked))
                            sendAppEvent(
                                    IZalvaraMeetManager.Events.MuteAudioCall(
                                            callDetails.callId,
                                            isChecked,
                                            callDetails.memberId,
                                            callDetails.profileId
                                    )
                            )
                        }
                    }
                }
        callScreenScene.binding.profileAvatar.setOnClickListener(controlsClickListener)
        callScreenScene.binding.disconnectButton.setOnClickListener(controlsClickListener)
        callScreenScene.binding.minimizeButton.setOnClickListener(controlsClickListener)

        callScreenScene.binding.flipCameraToggle.onCheckedChangeListener = onCheckedChangeListener
        callScreenScene.binding.muteAudioToggle.onCheckedChangeListener = onCheckedChangeListener
        callScreenScene.binding.muteVideoToggle.onCheckedChangeListener = onCheckedChangeListener

        // Only a connected call reacts. Each tap cancels the running visibility coroutine and
        // starts a new one, so repeated taps restart the controls timer.
        callScreenScene.binding.videoContainer.setOnClickListener {
            if (isCallConnected) {
                visibilityJob.cancel()
                visibilityJob = lifecycleScope.launchWhenResumed { runCallControlsVisibility(this@FullScreenCallActivity) }
            }
        }
    }

    private fun initializeAndRegisterForGsmCalls(callDetails: CallDetails) {
        // The first callback mutes video and audio while a phone call is active. The second
        // unmutes both and turns the speaker on.
        phoneCallListener = PhoneCallListener({
            callScreenScene.binding.muteVideoToggle.setChecked(true)
            callScreenScene.binding.muteAudioToggle.setChecked(true)
        }, {
            callScreenScene.binding.muteVideoToggle.setChecked(false)
            callScreenScene.binding.muteAudioToggle.setChecked(false)
            sendAppEvent(IZalvaraMeetManager.Events.EnableSpeaker(callDetails.callId, true))
        })
        val intentFilter = IntentFilter()
        intentFilter.addAction("android.intent.action.PHONE_STATE")
        // This receiver is unregistered in onDestroy only if phoneCallListener was set.
        registerReceiver(phoneCallListener, intentFilter)
    }

    private fun disconnectOutgoingCall(callDetails: CallDetails, shouldShowControls: Boolean) {
        trackCallActions(meetTrackerVOIP, callDetails, Timer.timerInSecs, Action.Disconnect)
        sendAppEvent(
                IZalvaraMeetManager.Events.DisconnectCall(
                        callDetails.remoteUserId, callDetails.callId,
                        getCallEndReason(shouldShowControls), callDetails.profileId,
                        CallType.Video
                )
        )
    }

    private fun initializeCall(callDetails: CallDetails) {
        // The event is sent only once the manager reports it is initialized.
        zalvaraMeetManager.executeAfterInitialize {
            sendAppEvent(
                    IZalvaraMeetManager.Events.InitializeCall(callDetails.localUserId,
                            callDetails.remoteUserId,
                            callDetails,
                            callScreenScene.binding.localVideoView,
                            callScreenScene.binding.remoteVideoView
                    )
            )
        }
    }

    internal fun initIncomingCallListeners(call: IZalvaraMeetSdkEventSource.Events.LorreVio) {
        val controlsClickListener = View.OnClickListener { v ->
            when (v.id) {
                incomingCallScreen.binding.acceptButton.id -> {
                    // Switching to the call scene before accepting puts the local and remote video
                    // views into the layout, since the accept event passes them on.
                    setupProfileDetailsCallScreen()
                    transitionManager.transitionTo(callScreenScene.scene)
                    acceptCall(call.callDetails)
                }
                incomingCallScreen.binding.declineButton.id -> declineCall(call.callDetails)
            }
        }
        incomingCallScreen.binding.let {
            it.acceptButton.setOnClickListener(controlsClickListener)
            it.declineButton.setOnClickListener(controlsClickListener)
        }
    }

    private fun declineCall(callDetails: CallDetails) {
        zalvaraMeetManager.executeAfterInitialize {
            trackCallActions(meetTrackerVOIP, callDetails, Timer.timerInSecs, Action.Decline)
            sendAppEvent(IZalvaraMeetManager.Events.DeclineCall(callDetails.remoteUserId, callDetails.callId,
                    profileId = callDetails.profileId, callType = CallType.Video))
        }
    }

    private fun acceptCall(callDetails: CallDetails) {
        zalvaraMeetManager.executeAfterInitialize {
            trackCallActions(meetTrackerVOIP, callDetails, Timer.timerInSecs, Action.Accept)
            sendAppEvent(IZalvaraMeetManager.Events.AcceptCall(callScreenScene.binding.localVideoView,
                    callScreenScene.binding.remoteVideoView,
                    callDetails.callId, callDetails.remoteUserId,
                    callDetails.profileId))
        }
    }

    internal fun setupProfileDetailsCallScreen() {
        val binding = callScreenScene.binding
        binding.profileAvatar.setImage(
                callDetails.profilePic, callDetails.profileGender
        )
        binding.tvProfileName.text = callDetails.profileFirstName
        loadImage(
                ImageLoaderData(callDetails.profilePicLarge, callDetails.profileGender),
                binding.ivRemoteUserProfilePic
        )
        loadImage(
                ImageLoaderData(callDetails.profilePicLarge, callDetails.profileGender),
                binding.cvRemoteUserProfilePic
        )
        loadImage(
                ImageLoaderData(callDetails.memberPicLarge, callDetails.memberGender),
                binding.ivLocalUserProfilePic
        )
    }

    internal fun setupProfileDetailsIncomingScreen(callDetails: CallDetails) {
        val binding = incomingCallScreen.binding
        binding.tvProfileName.text = callDetails.profileFirstName
        loadImage(
                ImageLoaderData(callDetails.profilePic, callDetails.profileGender),
                binding.cvRemoteUserProfilePic
        )
        loadImage(
                ImageLoaderData(callDetails.memberPicLarge, callDetails.memberGender),
                binding.ivLocalUserProfilePic
        )
    }

    /**
     * The "call ended" label shows only when the end reason is empty, which is the value
     * getCallEndReason gives for a connected call.
     */
    internal fun setupProfileDetailsEndedScreen(call: IZalvaraMeetSdkEventSource.Events.LorreVio) {
        val binding = callEndedScene.binding
        val callDetails = call.callDetails
        if (callDetails.endReason.isEmpty()) binding.callEndedLabel.visibility =
                View.VISIBLE else binding.callEndedLabel.visibility =
                View.GONE
        binding.tvProfileName.text = callDetails.profileFirstName
        loadImage(
                ImageLoaderData(callDetails.profilePic, callDetails.profileGender),
                binding.cvRemoteUserProfilePic
        )
        loadImageBlurredImage(
                ImageLoaderData(callDetails.profilePicLarge, callDetails.profileGender),
                binding.userProfilePic
        )
    }

    private fun loadImage(data: ImageLoaderData, imageView: ImageView) {
        // For a gender other than MALE or FEMALE nothing is loaded, and the view keeps whatever it
        // showed before.
        when (data.gender) {
            GenderEnum.MALE -> {
                Picasso.with(imageView.context).load(data.imageUrl)
                        .placeholder(R.drawable.ic_meet_male_rectangle)
                        .error(R.drawable.ic_meet_male_rectangle).into(imageView)
            }
            GenderEnum.FEMALE -> {
                Picasso.with(imageView.context).load(data.imageUrl)
                        .placeholder(R.drawable.ic_meet_female_rectangle)
                        .error(R.drawable.ic_meet_female_rectangle).into(imageView)
            }
            else -> {
            }
        }
    }

    private fun loadImageBlurredImage(data: ImageLoaderData, imageView: ImageView) {
        data.run {
            GlideApp.with(this@FullScreenCallActivity)
                    .load(data.imageUrl)
                    .placeholder(if (data.gender == GenderEnum.MALE) R.drawable.ic_meet_male_rectangle else R.drawable.ic_meet_female_rectangle)
                    .error(if (data.gender == GenderEnum.MALE) R.drawable.ic_meet_male_rectangle else R.drawable.ic_meet_female_rectangle)
                    .transform(BlurTransformation(applicationContext))
                    .into(imageView)
        }
    }

    private fun initializeScene() {
        // Only the incoming→call and call→ended changes get the custom transition. Any other scene
        // change uses the manager's default.
        val transitionManager = TransitionManager()
        transitionManager.addTransition(incomingCallScreen.scene,
                callScreenScene.scene, R.id.incomingCallScene, R.id.callScene)

        transitionManager.addTransition(callScreenScene.scene,
                callEndedScene.scene, R.id.callScene, R.id.callEndedScene)
        transitionManager.setTransition(incomingCallScreen.scene, callScreenScene.scene, transition)
        transitionManager.setTransition(callScreenScene.scene, callEndedScene.scene, transition)
        this.transitionManager = transitionManager
    }

    private fun createScene(layout: View) =
            Scene(binding.root as ViewGroup, layout)


    /**
     * Sends a video mute while the call is connected and the screen is paused.
     */
    override fun onPause() {
        if (isCallConnected) {
            isAppMinimized = true
            toggleVideoMute()
        }
        super.onPause()
    }

    private fun toggleVideoMute() {
        sendAppEvent(
                IZalvaraMeetManager.Events.MuteVideoCall(
                        callDetails.callId, isAppMinimized, callDetails.memberId, callDetails.profileId
                )
        )
    }

    override fun onResume() {
        super.onResume()
        if (isCallConnected) {
            // This flips the flag rather than clearing it. After a pause that set it to true,
            // resume sends false and video is unmuted again.
            isAppMinimized = !isAppMinimized
            toggleVideoMute()
        }
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
    ) {
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onBackPressed() {
        if (shouldAllowBackpress) {
            super.onBackPressed()
        } else {
            trackCallActions(meetTrackerVOIP, callDetails, Timer.timerInSecs, Action.BackPressed)
            moveTaskToBack(true)
        }
    }

    private fun <Event : IZalvaraMeetManager.Events> sendAppEvent(event: Event) {
        // Each event is sent from its own coroutine, so a full channel suspends only that send.
        // Sends still pending when the lifecycle scope is cancelled are dropped.
        lifecycleScope.launchWhenCreated { zalvaraMeetManager.appEventsChannel.send(event) }
    }

    private fun requestSdkPermissions(onGranted: () -> Unit, onDenied: () -> Unit) {
        ZalvaraMeetPermissionHandler.requestSdkPermissions(null,
                permissionHelper, SdkPermissionRequest(onDenied, this, onGranted))
    }

    private fun doOnIntentAction(action: String, callDetails: CallDetails) {
        when (action) {
            incomingCallAction -> {
                transitionManager.transitionTo(incomingCallScreen.scene)
                // For a plain incoming action, granting does nothing more, because the user still
                // has to press accept. Denying declines the call.
                requestSdkPermissions({

                }, {
                    declineCall(callDetails)
                })
            }
            ongoingCallAction -> transitionManager.transitionTo(callScreenScene.scene)
            acceptCallAction -> {
                setupProfileDetailsCallScreen()
                transitionManager.transitionTo(callScreenScene.scene)
                requestSdkPermissions({
                    acceptCall(callDetails)
                }, {
                    declineCall(callDetails)
                })

            }
            declineCallAction -> declineCall(callDetails)

            // The disconnect reason depends on whether the call had connected: "" if it had,
            // "terminated" if not.
            disconnectCallAction -> disconnectOutgoingCall(callDetails, isCallConnected)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The callDetails property is not replaced here. The extra is only passed to
        // doOnIntentAction for the remaining actions, and an intent without it is ignored.
        intent?.getStringExtra(FullScreenCallActivity.actionKey)?.let {
            when (it) {
                ongoingCallAction -> {
                    transitionManager.transitionTo(callScreenScene.scene)
                }
                // An "Ended" intent arriving here is deliberately a no-op.
                callEndedAction -> {
                }
                else -> {
                    intent.getParcelableExtra<CallDetails>("call_details")?.let { callDetails ->
                        doOnIntentAction(it, callDetails)
                    }
                }
            }
        }

    }

    /**
     * Empty means a normal end of a connected call. The ended screen checks for this value.
     */
    private fun getCallEndReason(isCallConnected: Boolean): String = if (isCallConnected) "" else "terminated"

    internal fun onMuted(
            isPartnerAudioMuted: Boolean,
            isPartnerVideoMuted: Boolean,
            isWeakInternet: Boolean
    ) {
        // Remote mute state is ignored until the call has connected.
        if (isCallConnected.not()) return
        "Is call quality good?  $isWeakInternet"
        val genderPronoun =
                if (callDetails.profileGender == GenderEnum.MALE) "his" else "her"
        callScreenScene.binding.remoteAudioMutedIcon.visibility =
                if (isPartnerAudioMuted) View.VISIBLE else View.GONE
        callScreenScene.binding.remoteVideoMutedIcon.visibility =
                if (isPartnerVideoMuted || isWeakInternet) View.VISIBLE else View.GONE
        // INVISIBLE rather than GONE keeps the text's space in the layout when there is nothing to
        // say.
        callScreenScene.binding.remoteStatusText.visibility =
                if (isPartnerAudioMuted || isPartnerVideoMuted || isWeakInternet) View.VISIBLE else View.INVISIBLE
        // wasVideoMuted mirrors which view the remote switcher shows. It is advanced only when the
        // combined video-off state changes. For example, going from false to true flips once, and
        // a later true to true does not flip again.
        if ((isPartnerVideoMuted || isWeakInternet) != wasVideoMuted) {
            callScreenScene.binding.remoteViewSwitcher.showNext()
            loadImageBlurredImage(
                    ImageLoaderData(callDetails.profilePicLarge, callDetails.profileGender),
                    callScreenScene.binding.ivRemoteUserProfilePic
            )
        }
        wasVideoMuted = isPartnerVideoMuted || isWeakInternet
        // Earlier branches win. Weak internet is reported only when the partner has muted neither
        // audio nor video.
        callScreenScene.binding.remoteStatusText.text = when {
            isPartnerAudioMuted && isPartnerVideoMuted -> "${callDetails.profileFirstName} has turned $genderPronoun video off and muted $genderPronoun call"
            isPartnerAudioMuted -> "${callDetails.profileFirstName} has muted $genderPronoun call"
            isPartnerVideoMuted -> "${callDetails.profileFirstName} has turned $genderPronoun video off"
            isWeakInternet -> "Your network connection is poor"
            else -> ""
        }
    }

    private fun showFeedBackForm() {
        // The guard stops a second feedback dialog being added if the call ends twice.
        if (isFeedbackBeingShown.not()) {
            feedbackScreen = MeetFeedbackFragment.newInstance(CallType.Video,
                    callDetails.profileId) {
                showMeetFeedbackSubmittedToast()
            }
            isFeedbackBeingShown = true
            feedbackScreen?.let {
                // The dialog cannot be dismissed by the user. Only its submit callback leads to
                // the toast and then finish.
                it.isCancelable = false
                supportFragmentManager.beginTransaction().add(it, TAG).commit()
            }
        }
    }

    internal fun onCallEnded() {
        // Lets the screen sleep again once the call is over.
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // If the activity is destroyed during the 1000 ms delay, this coroutine is cancelled and
        // neither branch runs.
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            delay(1000)
            if (isCallConnected) {
                showFeedBackForm()
                // Clearing the flag stops the pause/resume handlers from sending video mutes after
                // the call.
                isCallConnected = false
            } else {
                finish()
            }
        }
    }

    private fun showMeetFeedbackSubmittedToast() {
        Toast(this).apply {
            view = LayoutInflater.from(this@FullScreenCallActivity)
                    .inflate(R.layout.toast_chip_green, null, false)
            view?.findViewById<TextView?>(R.id.textView)?.text = "Thanks for the feedback!"
            duration = Toast.LENGTH_SHORT
            show()
            // The screen closes 1800 ms after the toast is shown.
            Handler(Looper.getMainLooper()).postDelayed({
                finish()
            }, 1800)
        }
    }

    /**
     * Tracks whether the remote switcher currently shows the video-off view. onMuted reads and
     * updates it.
     */
    private var wasVideoMuted = false

    private fun openProfileDetailScreen(currentProfileId: String) {
        trackProfileOpenedFromList(currentProfileId)
        trackCallActions(meetTrackerVOIP, callDetails, Timer.timerInSecs, Action.OpenProfile)
        // The profile screen gets a one-item list, so the selected position is always 0.
        val currentProfileIndex = 0
        val intent = Intent(this@FullScreenCallActivity, ProfileDetailActivity3::class.java)
        val bundle = Bundle()
        bundle.putString("profile_type", ProfileTypeConstants.chat.toString())
        bundle.putString("profile_id", currentProfileId)
        bundle.putInt("selected_position", currentProfileIndex)
        val profileIdArray: ArrayList<String> = arrayListOf(currentProfileId)
        bundle.putStringArrayList("profiles", profileIdArray)
        bundle.putBoolean("is_call_ongoing", true)
        intent.putExtras(bundle)

        // API 22 and above gets the scene transition options bundle. API 21 and below starts
        // without it. Both paths attach the event journey.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this@FullScreenCallActivity)
            BaseFragment.putEventJourney(intent, getEventJourney())
            startActivityForResult(intent, REQUEST_OPEN_PROFILE, options.toBundle())
            overridePendingTransition(R.anim.similar_slide_up, R.anim.anim_stay)
        } else {
            BaseFragment.putEventJourney(intent, getEventJourney())
            startActivityForResult(intent, REQUEST_OPEN_PROFILE)
            overridePendingTransition(R.anim.similar_slide_up, R.anim.anim_stay)
        }
    }

    private fun trackProfileOpenedFromList(currentProfileId: String) {
        val param = hashMapOf<String, Any>()
        param["profile_id"] = currentProfileId
        param.putAll(getEventJourney().toMap())
        param["event_type"] = TrackableEvent.profile_view_from_list.toString()
        trackerManager.dispatch(param)
    }

    private fun addWindowInsets() {
        val rootView = binding.root

        // Top insets pad each scene's top bar. Bottom insets pad the call and incoming bottom bars
        // only, because the ended scene's bottom bar gets no padding here. Reading every scene
        // here also forces all three to inflate.
        doOnApplyWindowInsets(rootView) { _, windowInsets, _ ->
            val topInset = windowInsets.systemWindowInsetTop
            val bottomInset = windowInsets.systemWindowInsetBottom
            callScreenScene.binding.topBar.setPadding(0, topInset, 0, 0)
            callScreenScene.binding.bottomBar.setPadding(0, 0, 0, bottomInset)
            incomingCallScreen.binding.topBar.setPadding(0, topInset, 0, 0)
            incomingCallScreen.binding.bottomBar.setPadding(0, 0, 0, bottomInset)
            callEndedScene.binding.topBar.setPadding(0, topInset, 0, 0)
        }
    }

    override fun onDestroy() {
        callScreenScene.binding.localVideoView.release()
        callScreenScene.binding.remoteVideoView.release()
        soundManager.stopManager()
        super.onDestroy()
        // The fragment reference is dropped after super.onDestroy.
        feedbackScreen = null
        phoneCallListener?.also {
            unregisterReceiver(it)
        }
    }
}
