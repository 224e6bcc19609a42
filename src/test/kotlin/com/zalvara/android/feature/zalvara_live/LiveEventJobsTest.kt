package com.zalvara.android.feature.zalvara_live

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.zalvara.android.Host
import com.zalvara.android.data.preference.persistable_preferences.PersistablePreferencesHelper
import com.zalvara.android.feature.zalvara_live.presentation.zalvara_live_event_page.activity.FenteRioEventWebViewActivity
import com.zalvara.android.feature.zalvara_live.presentation.zalvara_live_onboarding.activity.FenteRioOnboardingActivity
import com.zalvara.android.feature.zalvara_live.presentation.zalvara_live_widget.view.FenteRioWidgetView
import com.zalvara.android.ui.main.MainActivity
import eventstate.EventStatusRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.StandInState
import java.time.Duration

/** Live events: the My Zalvara tab's live-event widget, the event's onboarding and its web page. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class LiveEventJobsTest {
    private val backend = Host.start()
    /**
     * Started activities are read through the application's shadow, because the widget starts them
     * from the app context.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Seconds in a day, 86 400, as a Long, so offsets added to `now()` stay Long.
     */
    private val day = 24 * 3600L

    @After fun stop() = backend.stop()

    /** The app's clock, in seconds. */
    private fun now() = EventStatusRequest(null).currentTime / 1000

    /** The My Zalvara tab with its live-event widget, settled. */
    private fun openDashboard(block: (ActivityController<MainActivity>, FenteRioWidgetView) -> Unit) {
        // Signs in again on every call, so a test can open the dashboard twice.
        Host.signIn(backend)
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            Host.settle(3000)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            // `!!` and `single()` fail the test when the tab or its one widget is missing.
            val dashboard = controller.get().supportFragmentManager.findFragmentByTag("MY_ZALVARA")!!.requireView()
            block(controller, Host.viewsOf(dashboard, FenteRioWidgetView::class.java).single())
        }
    }

    /**
     * Keeps only the recorded events that are JSON objects, and takes each one's `event_name`
     * where it has one.
     */
    private fun trackedNames(): List<String?> = backend.state.events.mapNotNull { (it as? com.google.gson.JsonObject)?.get("event_name")?.asString }

    private fun waitForTracked(name: String) {
        // Polls up to 20 times at 200 ms, so about four seconds, before asserting.
        repeat(20) { if (name !in trackedNames()) Host.settle(200) }
        assertTrue("$name not tracked: ${trackedNames()}", name in trackedNames())
    }

    // An accepted event ahead: the countdown, "View details" opens the event page
    @Test
    fun acceptedEventCountsDownAndViewDetailsOpensTheEventPage() {
        // Marks the onboarding as already shown, so the widget doesn't start the onboarding and
        // the only started activity is the event page.
        PersistablePreferencesHelper(app).setHasShownFenteRioOnBoarding(true)
        // Adding 5400 s, an hour and a half, to three days gives a countdown of 03 days and 01
        // hour.
        backend.state.liveEvent = StandInState.LiveEvent(7, now() + 3 * day + 5400, invitationStatus = "accepted")
        openDashboard { _, widget ->
            val b = widget.binding
            assertEquals("Zalvara Live", Host.assertShown(b.tvEventTitle).text.toString())
            assertEquals("Your live event starts in 03 days", b.tvEventDescription.text.toString())
            assertEquals(listOf("03", "01"), listOf(b.tvDays.text.toString(), b.tvHours.text.toString()))
            assertEquals("View details", b.btnAction.text.toString())
            Host.tap(b.btnAction)
            val started = shadowOf(app).nextStartedActivity
            assertEquals(FenteRioEventWebViewActivity::class.java.name, started.component?.className)
            assertEquals(backend.url + "live/events/7", started.getStringExtra("url"))
            waitForTracked("myshaadi_fenterio_view_details")
        }
    }

    // The first time an accepted event shows, its onboarding opens with the event; its CTA opens the event page
    @Test
    fun acceptedEventOpensItsOnboardingOnceAndItsCtaOpensTheEventPage() {
        // Two days ahead. By the time the onboarding draws, a few seconds have passed and the
        // remaining whole days read 01.
        val at = now() + 2 * day
        backend.state.liveEvent = StandInState.LiveEvent(9, at, invitationStatus = "accepted")
        openDashboard { _, _ ->
            val started = shadowOf(app).nextStartedActivity
            assertEquals(FenteRioOnboardingActivity::class.java.name, started.component?.className)
            assertEquals(9, started.getIntExtra("event_id", -1))
            assertEquals(at, started.getLongExtra("event_timestamp", 0))
            Robolectric.buildActivity(FenteRioOnboardingActivity::class.java, started).setup().use { controller ->
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
                val screen = controller.get()
                // The flag is already set once the onboarding opens, which is what keeps the
                // second visit below from starting it.
                assertTrue(PersistablePreferencesHelper(app).hasShownFenteRioOnBoarding)
                assertEquals("01", Host.assertShown(screen.binding.tvDays).text.toString())
                Host.tap(screen.binding.btnCta)
                val page = shadowOf(screen).nextStartedActivity
                assertEquals(FenteRioEventWebViewActivity::class.java.name, page.component?.className)
                assertEquals(backend.url + "live/events/9", page.getStringExtra("url"))
                // The CTA both starts the page and finishes the onboarding.
                assertTrue(screen.isFinishing)
                waitForTracked("myshaadi_fenterio_onboarding_cta_click")
            }
        }
        // shown once: the next visit opens no onboarding
        openDashboard { _, widget ->
            assertEquals("View details", widget.binding.btnAction.text.toString())
            // Without this assert, a second onboarding started on this visit would go unnoticed.
            assertNull(shadowOf(app).nextStartedActivity)
        }
    }

    // An invitation: "Count me in" with the event's date opens the event page
    @Test
    fun invitationCountMeInOpensTheEventPage() {
        backend.state.liveEvent = StandInState.LiveEvent(11, now() + 5 * day, invitationStatus = "invited")
        openDashboard { _, widget ->
            val b = widget.binding
            assertTrue(b.tvEventDescription.text.startsWith("You are invited to a live event on "))
            assertEquals("Count me in", b.btnAction.text.toString())
            Host.tap(b.btnAction)
            val started = shadowOf(app).nextStartedActivity
            assertEquals(backend.url + "live/events/11", started.getStringExtra("url"))
            waitForTracked("myshaadi_fenterio_count_me_in")
        }
    }

    // A live event: "Join now" opens the session's link outside the app
    @Test
    fun liveEventJoinNowOpensTheSessionLink() {
        // The link is only compared with the intent's data; nothing loads it.
        val link = "https://meet.example/j/42"
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        // Gives the link's VIEW intent a handler in the shadow package manager, so a resolve check
        // on it finds an activity.
        shadowOf(app.packageManager).addResolveInfoForIntent(view, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.example.browser"; name = "Browser" }
        })
        // The event started 600 s ago and the moderator session ends 3000 s from now, so the
        // current time is inside the session.
        backend.state.liveEvent = StandInState.LiveEvent(12, now() - 600, moderatorEndTime = now() + 3000,
            moderatorSessionLink = link, invitationStatus = "accepted")
        openDashboard { _, widget ->
            assertEquals("Your live event has started", widget.binding.tvEventDescription.text.toString())
            assertEquals("Join now", widget.binding.btnAction.text.toString())
            Host.tap(widget.binding.btnAction)
            val started = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, started.action)
            assertEquals(link, started.dataString)
        }
    }

    // After the event: a confirmed member's "View matches"; an unconfirmed one's end without a button;
    // a missed event's message, drawn again when the tab comes back (live events on)
    @Test
    fun afterTheEventViewMatchesOrItsEnd() {
        // The after-event messages depend on this remote-config flag, so it is set before
        // fetching.
        backend.state.remoteConfig["zalvara_live_enabled"] = "true"
        val config = FirebaseRemoteConfig.getInstance().fetchAndActivate()
        // `fetchAndActivate` runs asynchronously; this waits up to 20 times 100 ms for it to
        // complete.
        repeat(20) { if (!config.isComplete) Host.settle(100) }
        backend.state.liveEvent = StandInState.LiveEvent(13, now() - 2 * day, invitationStatus = "confirmed")
        openDashboard { controller, widget ->
            val b = widget.binding
            assertEquals("See the members you met at the live event", b.tvEventDescription.text.toString())
            Host.tap(b.btnAction)
            assertEquals(backend.url + "live/events/13/matches", shadowOf(app).nextStartedActivity.getStringExtra("url"))

            // The same event, now with only accepted status and a session that ended a day ago,
            // gives the plain ended message with no button.
            backend.state.liveEvent = StandInState.LiveEvent(13, now() - 2 * day, moderatorEndTime = now() - day, invitationStatus = "accepted")
            // Pausing and resuming makes the widget ask for the status again. `b` is still the
            // same binding, so it shows the new answer.
            controller.pause().resume()
            Host.settle(1000)
            assertEquals("The live event has ended", b.tvEventDescription.text.toString())
            assertEquals(View.GONE, b.btnContainer.visibility)

            // Expired status on an invitation that was never accepted gives the missed message,
            // and hides both the button and the countdown.
            backend.state.liveEvent = StandInState.LiveEvent(13, now() - 600, dateTimeInfo = "Sunday", status = "expired", invitationStatus = "invited")
            controller.pause().resume()
            Host.settle(1000)
            assertTrue(b.tvEventDescription.text.startsWith("You missed the live event of "))
            assertEquals(View.GONE, b.btnContainer.visibility)
            assertEquals(View.GONE, b.tvEventCountdown.visibility)
        }
    }

    // No event (or another member's status refused): the widget shows nothing
    @Test
    fun withoutAnEventTheWidgetShowsNothing() {
        openDashboard { _, widget ->
            assertEquals(View.GONE, widget.binding.content.visibility)
            // The widget did request the status, so the hidden content follows from the answer and
            // not from a skipped request.
            assertTrue(backend.callsTo("/api/live/ZLV1001/event-status").isNotEmpty())
        }
    }

    // The event page loads its address with the member's session; mail and phone links leave the page
    @Test
    fun eventPageLoadsTheEventAndHandsMailAndPhoneLinksOver() {
        Host.signIn(backend)
        val url = backend.url + "live/events/7"
        val intent = Intent(app, FenteRioEventWebViewActivity::class.java).putExtra("url", url)
        Robolectric.buildActivity(FenteRioEventWebViewActivity::class.java, intent).setup().use { controller ->
            Host.settle(300)
            val screen = controller.get()
            Host.assertShown(screen.binding.btnBack)
            // the host's WebView draws nothing (it is given no size): its page is what it loaded
            val web = screen.binding.webView
            assertEquals(View.VISIBLE, web.visibility)
            // The shadow records the last URL passed to load, even though the WebView never lays
            // out.
            assertEquals(url, shadowOf(web).lastLoadedUrl)
            val client = shadowOf(web).webViewClient
            // Calls the page's client directly, as a tapped link would. Each scheme should start
            // an intent outside the page instead of loading there.
            client.shouldOverrideUrlLoading(web, "mailto:events@zalvara.example")
            assertEquals(Intent.ACTION_SENDTO, shadowOf(screen).nextStartedActivity.action)
            client.shouldOverrideUrlLoading(web, "tel:+911234567890")
            shadowOf(screen).nextStartedActivity.let {
                assertEquals(Intent.ACTION_DIAL, it.action)
                assertEquals("tel:+911234567890", it.dataString)
            }
            Host.tap(screen.binding.btnBack)
            assertTrue(screen.isFinishing)
        }
        // Checked after the activity has closed, since the back tap's event is sent
        // asynchronously.
        waitForTracked("myshaadi_inappbrowser_back_click")
    }

    // The onboarding without an event closes at once; its close button closes it
    @Test
    fun onboardingWithoutAnEventClosesAndCloseClosesIt() {
        Host.signIn(backend)
        // An intent with no event extras: the onboarding finishes during setup.
        Robolectric.buildActivity(FenteRioOnboardingActivity::class.java, Intent(app, FenteRioOnboardingActivity::class.java)).setup().use {
            assertTrue(it.get().isFinishing)
        }
        // With an event id and a time a day ahead, the onboarding stays open until its close
        // button is tapped.
        val intent = Intent(app, FenteRioOnboardingActivity::class.java).putExtra("event_id", 3).putExtra("event_timestamp", now() + day)
        Robolectric.buildActivity(FenteRioOnboardingActivity::class.java, intent).setup().use {
            assertFalse(it.get().isFinishing)
            Host.tap(it.get().binding.btnClose)
            assertTrue(it.get().isFinishing)
        }
        waitForTracked("myshaadi_fenterio_onboarding_close_click")
    }
}
