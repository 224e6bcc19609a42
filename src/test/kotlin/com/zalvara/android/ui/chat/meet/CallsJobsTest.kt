/*
 * Exercises the call features on Robolectric: calls placed from the chat window, incoming and
 * outgoing voice and video call screens, calls rung in the background, and the call settings
 * screens, sheets and banner. Each test signs in against its own backend, grants or withholds the
 * call permissions, and where a call is needed drives the meet manager from the injector to play
 * the other member: callFrom rings, remoteAnswers and remoteHangsUp answer and end.
 * ringingNotification starts the call's notification service by hand and returns its notification,
 * whose content intent opens the call screen. Results are read back from the manager's call state
 * and from the backend's saved logins, settings and call logs.
 */
package com.zalvara.android.ui.chat.meet

import android.Manifest
import android.app.NotificationManager
import android.content.pm.PackageManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import app.chat.di.Injector
import com.telishaadi.android.R
import com.zalvara.android.Host
import com.zalvara.android.feature.chat.presentation.profile_chat_list_item.view.ProfileChatListItemView
import com.zalvara.android.feature.zalvara_meet_voice.presentation.voice_call.activity.VoiceCallActivity
import com.zalvara.android.ui.chat.member_chat.PrivateChatActivity
import com.zalvara.android.ui.chat.meet.IZalvaraMeetSdkEventSource.Events.LorreVio.CallState
import com.zalvara.android.ui.chat.meet.receivers.CallType
import com.zalvara.android.ui.chat.meet.ui.CallDetails
import com.zalvara.android.ui.chat.meet.ui.FullScreenCallActivity
import com.zalvara.android.ui.chat.meet.ui.MeetFeedbackFragment
import com.zalvara.android.ui.main.MainActivity
import com.zalvara.android.ui.payment.pp1_plans.PaymentPlansActivity
import androidx.appcompat.widget.Toolbar
import android.widget.RadioButton
import androidx.lifecycle.ViewModelProvider
import com.zalvara.android.feature.chat.presentation.active_chat.fragment.ActiveChatFragment
import com.zalvara.android.feature.zalvara_meet_voice.presentation.zalvara_meet_settings_bottomsheet.fragment.ZalvaraMeetSettingsBottomSheetFragment
import com.zalvara.android.ui.rog.multiple_profile.ROGProfileScreeningFragment
import meetsettings.MeetSettingsHost
import com.zalvara.android.ui.stoppage.meet_settings.ConfirmationBottomSheet
import com.zalvara.android.ui.stoppage.meet_settings.MeetSettingsStoppageActivity
import com.zalvara.android.ui.stoppage.meet_settings.PermissionBottomSheet
import com.zalvara.android.feature.zalvara_meet_voice.presentation.zalvara_voip_settings.activity.ZalvaraVOIPSettingsActivity
import com.zalvara.android.feature.zalvara_meet_voice.presentation.zalvara_voip_settings.fragment.AudioVideoAvailabilityDialogFragment
import com.zalvara.android.feature.zalvara_meet_voice.presentation.zalvara_voip_settings.fragment.AudioVideoPreferencesDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import standin.Conversation
import java.io.File
import android.os.Looper
import java.time.Duration

/**
 * Calls: a call from the chat window (premium members only), the voice call screen
 * (incoming: accept, mute, speaker, end, feedback; outgoing: ringing, answered, ended) and calls
 * received in the background (the SDK's login, ringing, a second call declined, the call's
 * notification). The call SDK is its stand-in (ZalvaraMeetManager): a test plays the other member.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class CallsJobsTest {

    /**
     * A new instance per test method gives each test its own backend.
     */
    private val backend = Host.start()
    /**
     * The Robolectric application, used for permissions, services, notifications and strings.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs after each test whether it passed or failed.
     */
    @After
    fun stop() = backend.stop()

    /**
     * premium is set before sign-in so the signed-in member carries it; the first test calls this
     * twice to switch a member from premium to free.
     */
    private fun signIn(premium: Boolean = true) {
        backend.state.member.premium = premium
        Host.signIn(backend)
        // Granted up front so no call screen stops to ask; the banner test signs in without this
        // helper precisely to keep the microphone permission ungranted.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
    }

    /**
     * Fetched from the injector on each access, so it is always whichever manager the app itself
     * uses.
     */
    private val manager get() = Injector.getInjector().zalvaraMeetManager()

    /** Lets [millis] pass on the main looper's clock (the call screens' delays: the end tone, the feedback). */
    private fun pass(millis: Long) {
        // The settles before and after let posted work run on either side of the clock jump.
        Host.settle(500)
        // idleFor advances the looper's clock by [millis], running every delayed task that falls
        // due, such as the end tone's and the feedback's.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        Host.settle(500)
    }

    /** Another member, [caller], calls: the call's foreground service starts and shows its notification. */
    private fun ringingNotification(caller: String = "ZLV2001", callType: CallType = CallType.Voice): android.app.Notification {
        // The other member rings the signed-in member through the meet manager.
        manager.callFrom(caller, callType)
        Host.settle(2000)
        // nextStartedService removes the intent it returns, so each call here sees only the newest
        // service start.
        val service = shadowOf(app).nextStartedService
        assertEquals(MeetNotificationService::class.java.name, service.component!!.className)
        // Robolectric records a started service without running it, so it is built here and sent
        // onStartCommand with flags 0 and start id 1 to post its notification.
        Robolectric.buildService(MeetNotificationService::class.java, service).create().startCommand(0, 1)
        // single() fails unless exactly one notification is showing.
        return shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
    }

    /** The screen the notification [n] opens. */
    private fun opened(n: android.app.Notification): Intent = shadowOf(n.contentIntent).savedIntent

    /** The call screen for the intent [intent] (as the notification or the chat window sends it). */
    private fun <T> onCallScreen(intent: Intent, block: (VoiceCallActivity) -> T): T =
        Robolectric.buildActivity(VoiceCallActivity::class.java, intent).setup().use { Host.settle(1000); block(it.get()) }

    /**
     * Shorthand for every text shown under this view.
     */
    private fun View.texts() = Host.textsOf(this)

    /** Arjun (ZLV2001), an accepted match who takes calls, with a conversation: its chat window from the Chats tab. */
    private fun chatWindowIntent(): Intent {
        // The backend's first profile is made an accepted match who takes voice calls only, with a
        // conversation so it is listed in the Chats tab.
        val p = backend.state.profiles.first()
        p.contactStatus = "member_accepted"
        backend.state.callProfiles += p.id
        backend.state.voiceOnlyCallProfiles += p.id
        backend.state.conversations[p.id] = Conversation("See you", false, time = 1004L)
        return Robolectric.buildActivity(MainActivity::class.java).setup().use { home ->
            Host.settle(2000)
            // Selecting the bottom navigation item switches to the Chats tab as a tap would.
            home.get().binding.bottomNavigation.selectedItemId = R.id.nav_chat
            Host.settle(3000)
            // A lambda, so each call searches the current rows again while the listing loads.
            val arjun = { Host.viewsOf(home.get().window.decorView, ProfileChatListItemView::class.java).firstOrNull { "Arjun" in Host.textsOf(it) } }
            repeat(8) { if (arjun() == null) Host.settle(1000) } // his row, once the listings came
            val row = arjun()!!
            // Tapping the row's root opens its chat window.
            Host.tap(row.binding.root)
            Host.settle(500)
            // The chat window's intent, taken while the home activity is still open and returned
            // after use closes it.
            shadowOf(home.get()).nextStartedActivity
        }
    }

    /** The chat window's call from its menu; what it started. */
    private fun callFromChat(): Intent? = Robolectric.buildActivity(PrivateChatActivity::class.java, chatWindowIntent()).setup().use { chat ->
        Host.settle(2000)
        // Runs the toolbar's call item as a menu tap would.
        chat.get().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_call, 0)
        // At most eight settles of 1000 ms until the chat window has started something.
        repeat(8) { if (shadowOf(chat.get()).peekNextStartedActivity() == null) Host.settle(1000) }
        shadowOf(chat.get()).nextStartedActivity
    }

    @Test
    fun aPremiumMemberCallsFromTheChatWindowAndAFreeMemberGetsThePlans() {
        signIn(premium = true)
        val call = callFromChat()!!
        assertEquals(VoiceCallActivity::class.java.name, call.component!!.className)
        val details = call.getParcelableExtra<CallDetails>(CallDetails.key)!!
        assertEquals(CallState.OUTGOING, details.callState)
        // profileId is the other member, memberId the signed-in one.
        assertEquals("ZLV2001" to "ZLV1001", details.profileId to details.memberId)
        assertEquals("Arjun", details.profileFirstName)

        // The same chat call, now as a free member, must lead to the payment plans instead of a
        // call.
        signIn(premium = false)
        assertEquals(PaymentPlansActivity::class.java.name, callFromChat()!!.component!!.className)
    }

    @Test
    fun anOutgoingVoiceCallRingsIsAnsweredAndEnds() {
        signIn()
        // This is the chat window's intent to the call screen, carrying the outgoing call's
        // details.
        val details = callFromChat()!!
        onCallScreen(details) { screen ->
            val root = screen.window.decorView
            // placed through the SDK: it rings at the other member
            assertTrue(manager.appEvents.replayCache.any { it is IZalvaraMeetManager.Events.InitializeVoiceCall })
            assertTrue("Arjun" in root.texts())
            // assertShown returns the view, so its status text is read right after the visibility
            // check.
            assertEquals(screen.getString(R.string.ringing), Host.assertShown(screen.findViewById<TextView>(R.id.tvCallStatus)).text.toString())
            // The other member picks up; the settle lets the connected state reach the manager's
            // current call.
            manager.remoteAnswers()
            Host.settle(2000)
            assertEquals(CallState.CALL_CONNECTED, manager.currentCall!!.callState)
            // the other member hangs up: the call's end, then the feedback
            manager.remoteHangsUp()
            // Lets the end tone's delay run before the ended text and the feedback are looked for.
            pass(1500)
            assertTrue(screen.getString(R.string.call_ended) in root.texts())
            assertTrue(screen.supportFragmentManager.fragments.any { it is MeetFeedbackFragment })
        }
        // the call was saved with the call service
        assertEquals("ZLV2001", backend.state.callLogs.single().profileId)
    }

    @Test
    fun anIncomingVoiceCallIsAcceptedMutedPutOnTheSpeakerAndEndedWithFeedback() {
        signIn()
        // The manager is initialized before the call rings so the incoming call is taken up.
        manager.initialize()
        // the call's notification opens the call screen to answer it
        onCallScreen(opened(ringingNotification())) { screen ->
            val root = screen.window.decorView
            assertTrue("Arjun" in root.texts())
            Host.tap(screen.findViewById(R.id.ivAcceptCall))
            Host.settle(2000)
            assertEquals(CallState.CALL_CONNECTED, manager.currentCall!!.callState)
            Host.tap(screen.findViewById(R.id.ivMute))
            Host.tap(screen.findViewById(R.id.ivSpeaker))
            Host.settle(500)
            // Both toggles must have reached the manager, not only the buttons' looks.
            assertTrue(manager.audioMuted && manager.speakerOn)
            screenshot(root, "voice_call")
            Host.tap(screen.findViewById(R.id.ivEndCall))
            // After the end tone's delay the feedback fragment must be there, or single() fails.
            pass(1500)
            val feedback = screen.supportFragmentManager.fragments.filterIsInstance<MeetFeedbackFragment>().single()
            Host.tap(feedback.dialog!!.findViewById(R.id.btnSubmit))
            // Submitting feedback and letting its delay pass finishes the call screen.
            pass(2000)
            assertTrue(screen.isFinishing)
        }
    }

    // The screen is recreated (a rotation) while the feedback form is open: the restored form's submit still thanks the member.
    @Test
    fun feedbackSubmittedAfterTheScreenIsRecreatedThanksTheMember() {
        signIn()
        manager.initialize()
        Robolectric.buildActivity(VoiceCallActivity::class.java, opened(ringingNotification())).setup().use { controller ->
            Host.settle(1000)
            Host.tap(controller.get().findViewById(R.id.ivAcceptCall))
            Host.settle(2000)
            Host.tap(controller.get().findViewById(R.id.ivEndCall))
            pass(1500)
            // recreate destroys the activity and builds a new one with its saved state;
            // controller.get() afterwards returns the new one.
            controller.recreate()
            Host.settle(1000)
            val screen = controller.get()
            // The feedback fragment restored with the new activity, not the one shown before.
            val feedback = screen.supportFragmentManager.fragments.filterIsInstance<MeetFeedbackFragment>().single()
            Host.tap(feedback.dialog!!.findViewById(R.id.btnSubmit))
            // The toast's own view is searched for its text; the safe calls make a missing toast
            // fail as a mismatch, not with a NullPointerException.
            assertEquals("Thanks for the feedback!", ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.textView)?.text?.toString())
        }
    }

    @Test
    fun anIncomingVideoCallIsAcceptedMutedMinimisedAndEndedWithFeedback() {
        signIn()
        manager.initialize()
        // A video call's notification opens FullScreenCallActivity, not the voice call screen.
        val intent = opened(ringingNotification(callType = CallType.Video))
        assertEquals(FullScreenCallActivity::class.java.name, intent.component!!.className)
        Robolectric.buildActivity(FullScreenCallActivity::class.java, intent).setup().use { controller ->
            Host.settle(1000)
            val screen = controller.get()
            val root = screen.window.decorView
            assertTrue("Arjun" in root.texts())
            Host.tap(screen.findViewById(R.id.acceptButton))
            Host.settle(2000)
            assertEquals(CallState.CALL_CONNECTED, manager.currentCall!!.callState)
            Host.tap(screen.findViewById(R.id.muteAudioToggle))
            Host.tap(screen.findViewById(R.id.muteVideoToggle))
            Host.settle(500)
            assertTrue(manager.audioMuted && manager.videoMuted)
            screenshot(root, "video_call")
            // minimised, the call goes on
            Host.tap(screen.findViewById(R.id.minimizeButton))
            // Minimising must leave the screen running, since the call goes on.
            assertFalse(screen.isFinishing)
            // Disconnecting then ends the call and, after the delay, shows the feedback.
            Host.tap(screen.findViewById(R.id.disconnectButton))
            pass(1500)
            assertTrue(screen.supportFragmentManager.fragments.any { it is MeetFeedbackFragment })
        }
    }

    @Test
    fun aDeclinedIncomingCallEndsWithoutFeedback() {
        signIn()
        manager.initialize()
        onCallScreen(opened(ringingNotification())) { screen ->
            Host.tap(screen.findViewById(R.id.ivDeclineCall))
            pass(1500)
            // A declined call leaves the manager with no call and shows no feedback.
            assertEquals(CallState.NO_CALL, manager.currentCall!!.callState)
            assertTrue(screen.supportFragmentManager.fragments.none { it is MeetFeedbackFragment })
        }
    }

    @Test
    fun callsAreReceivedInTheBackgroundAndASecondCallIsDeclined() {
        signIn()
        manager.initialize()
        // Lets the login the initialization starts complete before its credentials are read.
        Host.settle(1000)
        // signed up for calls, the SDK logs in with that login
        assertEquals(backend.state.meetLogins["ZLV1001"]!!.first, manager.voxSdkEnvironment.credentials!!.userName)
        // The SDK must be logged in, not only given credentials.
        assertTrue(manager.voxSdkEnvironment.isLoggedIn())
        // it rings: the caller hears it, the call's foreground service says who calls
        val notification = ringingNotification()
        // The ringing call's id, to tell it from the second call below.
        val first = manager.currentCall!!.callDetails.callId
        // Each Ringing record holds the caller, the call id, a flag and the call type; the flag is
        // false for this first call and true for the second, declined one.
        assertEquals(VoxSdkEnvironment.Ringing("ZLV2001", first, false, CallType.Voice), manager.voxSdkEnvironment.ringingSent.last())
        assertEquals("Call from Arjun", shadowOf(notification).contentTitle)
        // a second call while the first rings is declined, and the first stays
        val second = manager.callFrom("ZLV2002")
        Host.settle(1000)
        assertEquals(VoxSdkEnvironment.Ringing("ZLV2002", second, true, CallType.Voice), manager.voxSdkEnvironment.ringingSent.last())
        // The current call is still the first one, and it has not ended.
        assertEquals(first, manager.currentCall!!.callDetails.callId)
        assertFalse(manager.currentCall!!.callState == CallState.NO_CALL)
    }

    @Test
    fun beforeTheFirstCallTheMemberChoosesWhoMayCallAndGoesOn() {
        signIn()
        // The experiment bucket is set before the home screen opens so the Chats tab reads it.
        backend.state.experiments["zalvara_meet_voice"] = "B"
        Robolectric.buildActivity(MainActivity::class.java).setup().use { home ->
            Host.settle(2000)
            home.get().binding.bottomNavigation.selectedItemId = R.id.nav_chat
            Host.settle(3000)
            // the Chats tab opens the call settings sheet, as its voice-call banner's settings button does
            val chats = home.get().supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
                .filterIsInstance<ActiveChatFragment>().single()
            // A fresh ROGProfileScreeningFragment is injected only to borrow its view model
            // factory; it is never added.
            val factory = ROGProfileScreeningFragment().also { Injector.getInjector().inject(it) }.viewModelFactory
            // Opens the sheet directly with the chats fragment as owner, as the banner's settings
            // button does.
            chats.showMeetSettingsBottomSheet(chats, CallType.Voice, ViewModelProvider(chats, factory)[meetbanner.ContactDetailsState::class.java])
            Host.settle(2000)
            // The cast fails the test if the tag finds another fragment or none.
            val sheet = chats.childFragmentManager.findFragmentByTag(MeetSettingsHost.SHEET) as ZalvaraMeetSettingsBottomSheetFragment
            // A lambda, so each call reads the buttons the sheet shows at that moment.
            val choices = { Host.viewsOf(sheet.dialog!!.window!!.decorView, RadioButton::class.java) }
            assertEquals(listOf("Everyone", "Only accepted matches", "Nobody"), choices().map { it.text.toString() })
            // The first choice, Everyone, is the one ticked at the start.
            assertTrue(choices()[0].isChecked)
            screenshot(sheet.dialog!!.window!!.decorView, "call_settings_sheet")
            // the choices have generated ids, which Host.tap cannot name: the same check, then the tap
            choices()[1].let { assertTrue(it.isShown && it.getGlobalVisibleRect(android.graphics.Rect())); it.performClick() }
            Host.settle(1500)
            // Picking the second choice must save "accepted" with voice on and video off.
            assertEquals(standin.StandInState.MeetSettings("accepted", videoEnable = false, voiceEnable = true), backend.state.meetSettings)
            assertTrue(choices()[1].isChecked)
            // proceeding with the call permission held closes the sheet
            var result: Boolean? = null
            // The callback is set before proceed so its result can be checked; null means it never
            // ran.
            sheet.onResultCallback = { result = it }
            Host.tap(sheet.dialog!!.findViewById(R.id.proceedButton))
            Host.settle(1000)
            // A result and a sheet no longer added show that proceeding closed it.
            assertTrue(result != null && !sheet.isAdded)
        }
    }

    @Test
    fun theCallSettingsScreenTurnsCallsOnAndOffAndSetsWhoMayCall() {
        signIn()
        Robolectric.buildActivity(ZalvaraVOIPSettingsActivity::class.java).setup().use { controller ->
            Host.settle(2000)
            val screen = controller.get()
            // With no settings changed, the screen starts on Everyone.
            assertEquals("Everyone", Host.assertShown(screen.findViewById<TextView>(R.id.subtitleText)).text.toString())
            screenshot(screen.window.decorView, "call_settings")
            // voice calls on
            Host.tap(screen.findViewById(R.id.voiceSwitch))
            Host.settle(1500)
            // The voice switch is saved to the backend, not only shown.
            assertTrue(backend.state.meetSettings.voiceEnable)
            // caller preferences: video calls too
            Host.tap(screen.findViewById(R.id.preferencesButton))
            Host.settle(500)
            val preferences = screen.supportFragmentManager.fragments.filterIsInstance<AudioVideoPreferencesDialogFragment>().single()
            Host.tap(preferences.dialog!!.findViewById(R.id.videoCalls))
            Host.tap(preferences.dialog!!.findViewById(R.id.saveButton))
            Host.settle(1500)
            // Video is added while voice stays on.
            assertTrue(backend.state.meetSettings.videoEnable && backend.state.meetSettings.voiceEnable)
            // nobody may call: the screen warns, and offers no choices until calls are allowed again
            Host.tap(screen.findViewById(R.id.availabilityButton))
            Host.settle(500)
            val availability = screen.supportFragmentManager.fragments.filterIsInstance<AudioVideoAvailabilityDialogFragment>().single()
            // single() picks the radio button reading exactly "Nobody" and throws if there is none
            // or several.
            Host.viewsOf(availability.dialog!!.window!!.decorView, RadioButton::class.java).single { it.text == "Nobody" }
                .let { assertTrue(it.isShown && it.getGlobalVisibleRect(android.graphics.Rect())); it.performClick() }
            Host.settle(1500)
            // "Nobody" is saved as the setting "none".
            assertEquals("none", backend.state.meetSettings.setting)
            Host.assertShown(screen.findViewById<TextView>(R.id.warningText))
            // While nobody may call, the availability choices are hidden.
            assertFalse(screen.findViewById<View>(R.id.clAvailability).isShown)
        }
    }

    @Test
    fun theMeetSettingsStopPageSavesTheChoiceWarnsForNobodyAndAsksForThePermission() {
        signIn()
        // Each call builds a fresh stop page, so the two flows below start from scratch.
        fun stopPage(block: (MeetSettingsStoppageActivity) -> Unit) =
            Robolectric.buildActivity(MeetSettingsStoppageActivity::class.java).setup().use { Host.settle(2000); block(it.get()) }
        // Ticks the radio button with [label] after the same shown-and-on-screen check Host.tap
        // makes, then lets the save reach the backend.
        fun MeetSettingsStoppageActivity.choose(label: String) {
            Host.viewsOf(window.decorView, RadioButton::class.java).single { it.text == label }
                .let { assertTrue(it.isShown && it.getGlobalVisibleRect(android.graphics.Rect())); it.performClick() }
            Host.settle(1500)
        }
        // nobody may call: saved, then a warning to confirm, which closes the page
        stopPage { page ->
            screenshot(page.window.decorView, "meet_settings_stop_page")
            page.choose("Nobody")
            assertEquals("none", backend.state.meetSettings.setting)
            Host.tap(page.findViewById(R.id.continueButton))
            Host.settle(500)
            // The cast fails if the tag finds no ConfirmationBottomSheet.
            val warning = page.supportFragmentManager.findFragmentByTag("Confirmation BottomSheet") as ConfirmationBottomSheet
            Host.tap(warning.dialog!!.findViewById(R.id.confirmButton))
            // Confirming the warning finishes the stop page.
            assertTrue(page.isFinishing)
        }
        // everyone: the call permissions are asked for, and once granted the page says all is set
        stopPage { page ->
            page.choose("Everyone")
            assertEquals("everyone", backend.state.meetSettings.setting)
            Host.tap(page.findViewById(R.id.continueButton))
            Host.settle(500)
            // Choosing Everyone leads to the permission sheet instead of the warning.
            val ask = page.supportFragmentManager.findFragmentByTag("Permission BottomSheet") as PermissionBottomSheet
            Host.tap(ask.dialog!!.findViewById(R.id.allowButton))
            Host.settle(1000)
            // Once allowed, the page shows its all-set text.
            Host.assertShown(page.findViewById<TextView>(R.id.tv_all_set))
        }
    }

    /** The Chats tab with the voice-call banner's experiment on (bucket B): [block] gets its banner. */
    private fun chatsTab(block: (MainActivity, View) -> Unit) = Robolectric.buildActivity(MainActivity::class.java).setup().use { home ->
        Host.settle(2000)
        // Switches to the Chats tab as a tap on its item would.
        home.get().binding.bottomNavigation.selectedItemId = R.id.nav_chat
        Host.settle(3000)
        // The banner is found by id once the tab has settled.
        block(home.get(), home.get().findViewById(R.id.zalvara_meet_permission_v2))
    }

    @Test
    fun theChatsTabsBannerAsksForTheCallPermissionAndGoesOnceAllowed() {
        // Signs in without the signIn helper so the microphone permission stays ungranted and the
        // banner asks for it.
        backend.state.member.premium = true
        Host.signIn(backend)
        // The bucket is set before the Chats tab opens so the banner is shown.
        backend.state.experiments["zalvara_meet_voice"] = "B"
        chatsTab { home, banner ->
            assertTrue("Allow microphone access to take voice calls from your matches" in Host.assertShown(banner).texts())
            screenshot(home.window.decorView, "meet_opt_in_banner")
            Host.tap(banner.findViewById(R.id.allow_button))
            Host.settle(500)
            // Only the microphone is asked for, not the camera.
            val asked = shadowOf(home).lastRequestedPermission
            assertEquals(listOf(Manifest.permission.RECORD_AUDIO), asked.requestedPermissions.toList())
            // the member allows it: the meet manager signs the member up for calls, the banner goes
            shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
            // The result reaches the activity by a direct call, as the system would deliver it
            // after the member's choice.
            home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
            Host.settle(2000)
            // A login saved for the member shows the sign-up for calls was sent.
            assertTrue("ZLV1001" in backend.state.meetLogins)
            assertEquals(View.GONE, banner.visibility)
        }
        // allowing counted as the launch banner: the next visit shows none
        chatsTab { _, banner -> assertEquals(View.GONE, banner.visibility) }
    }

    @Test
    fun aMemberWhoHoldsTheCallPermissionIsToldOnceThatVoiceCallsAreOn() {
        // signIn grants the microphone permission, so the banner reports calls as active instead
        // of asking.
        signIn()
        backend.state.experiments["zalvara_meet_voice"] = "B"
        chatsTab { _, banner ->
            assertTrue("Voice calls are now active" in Host.assertShown(banner).texts())
            Host.tap(banner.findViewById(R.id.iv_close_dialog))
            Host.settle(1000)
            assertEquals(View.GONE, banner.visibility)
        }
        // Once closed, the banner is not shown on the next visit.
        chatsTab { _, banner -> assertEquals(View.GONE, banner.visibility) }
    }

    private fun screenshot(root: View, name: String) {
        // Unlike frames in the ID search test, the size is not raised to 1, so a root not yet laid
        // out makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Writes target/screenshots/<name>.png, making the folder first; PNG is lossless, so the
        // quality value 100 has no effect.
        File("target/screenshots/$name.png").apply { parentFile!!.mkdirs() }.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
