/*
 * Drives the tracking-related member flows under Robolectric against the in-process backend from
 * Host, checking both what the server records and what the screen shows. Most tests sign in, open
 * a real activity, fragment or service, act on it, then poll the backend state or the
 * FirebaseTracking record with waitFor before asserting. The rating helpers reuse the profile page
 * that openProfile returns, and the location test wires a capture handler to a view model the same
 * way a host screen would. Screenshots of the notification centre, the rating prompt and the
 * survey are written under target/screenshots.
 */
package com.zalvara.android.tracking

import android.Manifest
import android.app.NotificationManager
import android.content.pm.PackageManager
import android.location.Location
import androidx.lifecycle.ViewModelProvider
import app.chat.di.Injector
import com.zalvara.android.ui.rog.multiple_profile.ROGProfileScreeningFragment
import app.location.capture.LocationCaptureViewModel
import capture.AllowCapture
import capturestatus.LocationCaptureStatus
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.feature.location_capture.LocationCaptureCallback
import com.zalvara.android.feature.location_capture.ZalvaraLocationCaptureHandler
import com.zalvara.android.feature.location_capture.ZalvaraLocationTracker
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import locationcapture.LocationCaptureListener
import locationcapture.LocationUpdateEvent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.EditText
import com.google.firebase.messaging.RemoteMessage
import com.telishaadi.android.R
import app.session.AppLaunch
import app.relationship.state.NotContactedState
import com.zalvara.android.Host
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.ui.app_rating.AppRatingEvent
import com.zalvara.android.ui.app_rating.v2.AppRatingBottomSheetDialog
import com.zalvara.android.ui.chat.chat.backgroundservice.ChatMessagingService
import com.zalvara.android.ui.main.MainActivity
import com.zalvara.android.ui.notification.NotificationsFragment
import com.zalvara.android.ui.profile.detail.ProfileDetailActivity3
import com.zalvara.android.ui.stoppage.csat.free.CustomerSatisfactionFreeActivity
import com.zalvara.android.utils.tracking.FirebaseTracking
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
import standin.profile
import java.io.File
import java.util.concurrent.Executors

/**
 * The tracking area's jobs where the member meets them: a profile page marked as viewed on the
 * server, the notification centre in the home, a push shown once, the rating prompt
 * on leaving a profile page, the customer-satisfaction stop page; then their gates and
 * empty and error answers.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class TrackingJobsTest {
    /**
     * JUnit creates a new instance for each test, so every test gets its own backend and its own
     * recorded state.
     */
    private val backend = Host.start()
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Stops the backend started in the field initialiser, so it does not outlive the test.
     */
    @After fun stop() = backend.stop()

    /**
     * Returns the opened profile activity, which promptOnLeavingProfile uses as a
     * ProfileDetailActivity3 to reach its rating launcher.
     */
    private fun openProfile(id: String) = Host.openProfile(backend, id)

    /** The profile-viewed events the tracking endpoint got, as their JSON text. */
    private fun viewedEvents() = backend.state.events.map { it.toString() }.filter { "profile_viewed" in it }

    /**
     * Checks up to 20 times and settles 500 ms only while the condition is false, so the wait is
     * about 10 s at most. It returns quietly on timeout, which leaves the caller's next assertion
     * to fail.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(20) { if (!condition()) Host.settle(500) }
    }

    private fun screenshot(root: View, name: String) {
        // The bitmap takes the view's laid-out size, so the view must already be measured. The
        // w360dp-h640dp qualifier on the class fixes the screen it is laid out on.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Creates the folder if needed and writes a PNG; use closes the stream even when compress
        // throws.
        File("target/screenshots/$name.png").apply { parentFile!!.mkdirs() }.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun profileViewedIsMarkedOnTheServer() {
        // Opening the page alone must send the event; the test makes no further tap.
        openProfile("ZLV2002")
        waitFor { viewedEvents().isNotEmpty() }
        // single() fails on a missing event and on a duplicate one.
        val event = viewedEvents().single()
        assertTrue(event, "\"profileid\":\"ZLV2002\"" in event && "\"platform\":\"native-android\"" in event)
        // the profile page's journey, as the profile screen's rule names it
        assertTrue(event, "\"event_referrer\":\"profile\"" in event && "\"event_loc\":\"profile\"" in event)
        // The member's events endpoint must be called exactly once for this page view.
        assertEquals(1, backend.callsTo("/api/tracking/ZLV1001/events").size)
    }

    @Test
    fun hiddenProfileIsNotMarkedAsViewed() {
        // The profile is hidden on the backend before the page opens, so the gate is decided from
        // the server's answer.
        backend.state.profile("ZLV2002")!!.hidden = true
        openProfile("ZLV2002")
        // An absence cannot be polled for, so the test waits a fixed 3 s and then checks that
        // nothing arrived.
        Host.settle(3000)
        assertTrue(viewedEvents().toString(), viewedEvents().isEmpty())
    }

    private fun openNotifications(token: String? = null, block: (View) -> Unit) {
        Host.signIn(backend)
        // Only when a token is given is the kept autologin token overwritten, which makes the
        // server refuse the session.
        token?.let { PreferenceUtil.getInstance(app).setPreference(AppLaunch.AUTOLOGIN_TOKEN, it) }
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val fragment = NotificationsFragment.newInstance()
            // commitNow attaches the fragment synchronously, so requireView works right away.
            controller.get().supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commitNow()
            // The test waits for any text at all, then settles 300 ms more so the list finishes
            // binding before the block runs.
            waitFor { Host.textsOf(fragment.requireView()).isNotEmpty() }
            Host.settle(300)
            block(fragment.requireView())
        }
    }

    @Test
    fun notificationCentreListsTheMembersNotifications() {
        openNotifications { root ->
            val texts = Host.textsOf(root)
            assertTrue(texts.toString(), texts.containsAll(listOf("Ravi accepted your interest", "You can now chat with Ravi", "Kiran viewed your profile")))
            // The accepted interest must be listed above the profile view, not merely present.
            assertTrue(texts.indexOf("Ravi accepted your interest") < texts.indexOf("Kiran viewed your profile"))
            Host.assertShown(Host.viewsOf(root, android.widget.TextView::class.java).first { it.text == "Kiran viewed your profile" })
            screenshot(root.rootView, "notifications")
        }
    }

    @Test
    fun notificationCentreEmptyAndRefused() {
        // With the list emptied, the empty-state text must be the only text shown.
        backend.state.notifications.clear()
        openNotifications { root -> assertEquals(listOf("You have no notifications yet"), Host.textsOf(root)) }
        // The second open signs in again but sets the token to "expired"; the refusal text must
        // replace the list.
        openNotifications(token = "expired") { root -> assertEquals(listOf("Please log in again"), Host.textsOf(root)) }
    }

    @Test
    fun pushIsShownOnceOnItsChannel() {
        Host.signIn(backend)
        val service = Robolectric.buildService(ChatMessagingService::class.java).create().get()
        // notification_id is the field the repeat is matched on; the same message is delivered
        // twice below.
        val push = RemoteMessage(mapOf("notification_id" to "p-1", "title" to "New interest", "body" to "Arjun sent you an interest",
            "channel" to "zalvara_interests", "type" to "eoi", "pid" to "ZLV2001"))
        val worker = Executors.newSingleThreadExecutor()
        // Each delivery runs on one background thread, and get() waits for it, so the calls run
        // one after another and off the main thread.
        repeat(2) { worker.submit { service.onMessageReceived(push) }.get() }
        // A message with a title but no notification_id is also delivered.
        worker.submit { service.onMessageReceived(RemoteMessage(mapOf("title" to "No id"))) }.get()
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        val shown = manager.allNotifications
        // One notification in all: the repeat of p-1 and the message without an id add nothing.
        assertEquals(1, shown.size)
        assertEquals("zalvara_interests", shown.single().channelId)
        assertEquals("New interest", shadowOf(shown.single()).contentTitle)
        // The service must have created exactly these three channels.
        assertEquals(setOf("zalvara_general", "zalvara_interests", "zalvara_chat"), manager.notificationChannels.map { (it as android.app.NotificationChannel).id }.toSet())
    }

    /** Leaves a profile page after three connects: the rating prompt shows instead. */
    private fun promptOnLeavingProfile(): Pair<ProfileDetailActivity3, AppRatingBottomSheetDialog?> {
        val activity = openProfile("ZLV2001")
        // Three Connect events make the launcher eligible before back is pressed.
        repeat(3) { activity.appRatingLauncher.onEvent(AppRatingEvent.Connect) }
        activity.onBackPressed()
        Host.settle()
        // The cast is nullable, so the result is null when no prompt was shown; callers then fail
        // on !!.
        return activity to activity.supportFragmentManager.findFragmentByTag(AppRatingBottomSheetDialog.TAG) as AppRatingBottomSheetDialog?
    }

    @Test
    fun notSatisfiedLeadsToTheFeedbackForm() {
        val (activity, prompt) = promptOnLeavingProfile()
        // The page is still open, which shows that the prompt took the back press instead of
        // closing it.
        assertFalse(activity.isFinishing)
        val root = prompt!!.requireView()
        assertTrue(Host.textsOf(root).contains("Enjoying Zalvara?"))
        screenshot(root, "app_rating")
        Host.tap(root.findViewById(R.id.app_rating_not_satisfied))
        Host.settle()
        root.findViewById<EditText>(R.id.app_rating_feedback).setText("Too few matches nearby")
        Host.tap(root.findViewById(R.id.app_rating_submit))
        Host.settle()
        // Submitting posts asynchronously, so the test polls until the feedback reaches the
        // backend.
        waitFor { backend.state.appRatingFeedback.isNotEmpty() }
        assertEquals(listOf("Too few matches nearby"), backend.state.appRatingFeedback)
        // The Firebase record must hold an entry starting with SubmittedFeedback next to the
        // server call.
        assertTrue(FirebaseTracking.tracked.toString(), FirebaseTracking.tracked.any { it.startsWith("SubmittedFeedback") })
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun eventsReachTheTrackersThatTakeThemOnce() {
        Host.signIn(backend)
        // The tracker manager is taken from a NotificationsFragment that is only injected, never
        // attached. The record is cleared so that only this test's entries count.
        val trackers = NotificationsFragment().also { Injector.getInjector().injectNotificationsFragment(it) }.trackerManager
        FirebaseTracking.tracked.clear()
        val block = mapOf("event_type" to "profile_options", "action" to "block_profile", "profile_id" to "ZLV2001")
        // The same block event is sent twice; the expected list holds it once.
        repeat(2) { trackers.dispatch(block) }
        // The connect event carries cache "false" and is expected twice, so it is not
        // de-duplicated.
        repeat(2) { trackers.dispatch(mapOf("event_type" to "relation_cta", "action" to "connect", "cache" to "false")) }
        // An unknown event_type is expected to be dropped.
        trackers.dispatch(mapOf("event_type" to "not_an_event", "action" to "ignored"))
        // For app_rating the recorded name is the action joined to evt_ref, giving
        // "RateNowprofile".
        trackers.dispatch(mapOf("event_type" to "app_rating", "action" to "RateNow", "evt_ref" to "profile"))
        waitFor { FirebaseTracking.tracked.size >= 4 }
        // The extra 500 ms lets any surplus entries arrive before the exact list, order included,
        // is compared.
        Host.settle(500)
        assertEquals(listOf("block_profile", "connect", "connect", "RateNowprofile"), FirebaseTracking.tracked)
    }

    @Test
    fun aRelationshipActionReachesTheTrackingEndpoint() {
        Host.signIn(backend)
        Host.openList("matches") { _, cards ->
            (cards().getValue("ZLV2001").relationshipViewModel.state.value as NotContactedState).connect()
            waitFor { backend.state.events.any { "relationship_action" in it.toString() } }
        }
        val actions = backend.state.events.map { it.toString() }.filter { "relationship_action" in it }
        // Every relationship_action event must carry this profile and the connect action, and
        // there must be at least one.
        assertTrue(actions.toString(), actions.isNotEmpty() && actions.all { "\"profileid\":\"ZLV2001\"" in it && "\"action\":\"connect\"" in it })
    }

    @Test
    fun ratedOrTooFewEventsMeansNoPrompt() {
        val (activity, prompt) = promptOnLeavingProfile()
        Host.tap(prompt!!.requireView().findViewById(R.id.app_rating_rate_now))
        Host.settle()
        // Rate now must start an ACTION_VIEW intent, which is checked as the next started
        // activity.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
        repeat(3) { activity.appRatingLauncher.onEvent(AppRatingEvent.Accept) }
        // Three Accept events after rating must not make the member eligible again.
        assertFalse("a member who rated is not asked again", activity.appRatingLauncher.isEligible())
        val fresh = openProfile("ZLV2003")
        fresh.appRatingLauncher.onEvent(AppRatingEvent.Connect)
        // One Connect on a fresh profile page is below the three the prompt needs.
        assertFalse(fresh.appRatingLauncher.isEligible())
    }

    private fun openSurvey(): CustomerSatisfactionFreeActivity {
        Host.signIn(backend)
        // survey_no is expected back unchanged in the posted survey.
        val intent = Intent(app, CustomerSatisfactionFreeActivity::class.java).putExtra("survey_no", "S-7")
        return Robolectric.buildActivity(CustomerSatisfactionFreeActivity::class.java, intent).setup().get()
    }

    @Test
    fun lowRatingAsksWhatWentWrongAndIsSent() {
        val page = openSurvey()
        // A low rating opens the what-went-wrong question before submitting.
        Host.tap(page.findViewById(R.id.csat_rating_2))
        assertTrue(Host.textsOf(page.window.decorView).contains("What went wrong?"))
        page.findViewById<EditText>(R.id.csat_feedback).setText("Slow replies")
        Host.tap(page.findViewById(R.id.csat_submit))
        waitFor { backend.state.csatSurveys.isNotEmpty() }
        Host.settle()
        // Every posted value is a string, the rating included.
        assertEquals(listOf(mapOf("survey_no" to "S-7", "rating" to "2", "suggestion" to "Slow replies")), backend.state.csatSurveys)
        val shown = Host.textsOf(page.window.decorView)
        assertTrue("$shown ${ShadowToast.getTextOfLatestToast()}", shown.contains("Thank you! We will work on it"))
        screenshot(page.window.decorView, "csat")
    }

    @Test
    fun ratingIsRequiredAndAHighOneSaysGoodbye() {
        val page = openSurvey()
        // The feedback section is forced visible so that submit can be tapped before any rating is
        // picked.
        page.findViewById<View>(R.id.csat_feedback_section).visibility = View.VISIBLE
        Host.tap(page.findViewById(R.id.csat_submit))
        assertEquals("Please pick a rating", ShadowToast.getTextOfLatestToast())
        assertTrue(backend.state.csatSurveys.isEmpty())
        Host.tap(page.findViewById(R.id.csat_rating_5))
        assertTrue(Host.textsOf(page.window.decorView).contains("What did you like?"))
        // The high rating's image is checked by its content description.
        assertEquals("hunky_four", page.findViewById<View>(R.id.csat_image).contentDescription)
        Host.tap(page.findViewById(R.id.csat_submit))
        waitFor { backend.state.csatSurveys.isNotEmpty() }
        Host.settle()
        val shown = Host.textsOf(page.window.decorView)
        assertTrue("$shown ${ShadowToast.getTextOfLatestToast()}", shown.contains("Thank you! Happy matchmaking"))
    }

    /** The location capture as a host screen adds it: its captured fix goes to the view model. */
    private fun locationHandler(activity: MainActivity, statuses: MutableList<LocationCaptureStatus>): ZalvaraLocationCaptureHandler {
        // The view-model factory is borrowed by injecting a ROGProfileScreeningFragment that is
        // never shown.
        val factory = ROGProfileScreeningFragment().also { Injector.getInjector().inject(it) }.viewModelFactory
        // The view model is scoped to the activity, as a host screen would scope it.
        val viewModel = ViewModelProvider(activity, factory)[LocationCaptureViewModel::class.java]
        val listener = object : LocationCaptureListener {
            override fun onLocationUpdate(event: LocationUpdateEvent) {}
            override fun onStatusChanged(status: LocationCaptureStatus) { statuses += status }
        }
        val callback = object : LocationCaptureCallback {
            // Each captured fix is handed to the view model, which sends it to the backend.
            override fun onLocationCaptured(location: Location) = viewModel.sendCapturedLocation(location)
        }
        val tracker = ZalvaraLocationTracker(AppPreferenceHelper.getInstance(app), ExperimentBucket.A)
        // AllowCapture always returns true, so only the permission decides. The handler observes
        // the activity's lifecycle as a host adds it.
        return ZalvaraLocationCaptureHandler(activity, tracker, AllowCapture { true }, listener, callback)
            .also { activity.lifecycle.addObserver(it) }
    }

    @Test
    fun locationIsAskedForThenCapturedAndSent() {
        Host.signIn(backend)
        // A device id is kept before capture starts.
        AppPreferenceHelper.getInstance(app).setGaid("gaid-standin-device")
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val statuses = mutableListOf<LocationCaptureStatus>()
            val handler = locationHandler(activity, statuses)
            handler.checkAndCapture()
            val asked = shadowOf(activity).lastRequestedPermission
            // The handler must ask with request code 12091; the same code is passed back in both
            // answers below.
            assertEquals(12091, asked.requestCode)
            assertTrue(asked.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))
            handler.onRequestPermissionsResult(12091, asked.requestedPermissions, IntArray(2) { PackageManager.PERMISSION_DENIED })
            // A denied answer must report DENIED and nothing else.
            assertEquals(listOf(LocationCaptureStatus.DENIED), statuses)
            // Both permissions are granted in the shadow before the granted answer, so the
            // handler's own check agrees with it.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
            handler.onRequestPermissionsResult(12091, asked.requestedPermissions, IntArray(2) { PackageManager.PERMISSION_GRANTED })
            // The fix is fed straight to the handler instead of coming from a location provider.
            handler.onLocationReceived(Location("fused").apply { latitude = 17.385; longitude = 78.4867; accuracy = 12f; time = 1_700_000_000_000 })
            waitFor { backend.state.locations.isNotEmpty() }
            val sent = backend.state.locations.single()
            assertEquals(17.385, sent["latitude"])
            assertEquals(78.4867, sent["longitude"])
            assertEquals("fused", sent["provider"])
            // The earlier denial must still reach the server as an event, next to the success
            // event.
            waitFor { backend.state.events.any { "location_permission_denied" in it.toString() } }
            assertTrue(backend.state.events.any { "location_status_capture_successful" in it.toString() })
        }
    }
}
