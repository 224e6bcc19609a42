package com.zalvara.android.ui.matches.more

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import com.telishaadi.android.R
import app.di.core.BroadcastEvent
import com.zalvara.android.Host
import androidx.recyclerview.widget.RecyclerView
import app.inject.itsamatch.MatchesDelegatesAdapter
import com.zalvara.android.ui.matches.revamp.data.ProfileId
import drphotoupload.ContactDetailsState
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.preference.ExperimentInfo
import com.zalvara.android.ui.main.MainActivity
import com.zalvara.android.ui.chat.member_chat.PrivateChatActivity
import com.zalvara.android.ui.matches.revamp.MatchesActivity2
import com.zalvara.android.ui.matches.revamp.ProfileListContainerFragment
import com.zalvara.android.ui.payment.pp1_plans.PaymentPlansActivity
import com.zalvara.android.ui.profile.card.v2.ProfileCardView2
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The More Matches / Recently Viewed hub, recent-visitors gating and the My Zalvara dashboard. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class HubJobsTest {
    private val backend = Host.start()
    private val app = RuntimeEnvironment.getApplication()

    @After fun stop() = backend.stop()

    /** Opens the Matches tab on its page [index] (TabFactory's order) and returns that page's hub. */
    private fun openHub(index: Int): Pair<ActivityController<MainActivity>, MoreMatchesFragment> {
        Host.signIn(backend)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        Host.settle(500)
        controller.get().binding.bottomNavigation.selectedItemId = R.id.nav_matches
        Host.settle(500)
        val container = controller.get().supportFragmentManager.findFragmentByTag("MATCHES") as ProfileListContainerFragment
        container.setCurrentTab(index)
        // the pager scrolls to the page as the screen is drawn
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        controller.get().window.decorView.let { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }
        Host.settle(3000)
        // Picks the hub whose profile_types holds three types and which is resumed and
        // user-visible, so pages kept alive off-screen are skipped. first throws if none
        // qualifies.
        val hub = container.childFragmentManager.fragments.filterIsInstance<MoreMatchesFragment>()
            .first { it.arguments?.getStringArrayList("profile_types")?.size == 3 && it.isResumed && it.userVisibleHint }
        // its carousels follow the stand-in's listings
        repeat(10) { if (Host.textsOf(hub.requireView()).none { it.startsWith("Recent") }) Host.settle(1000) }
        return controller to hub
    }

    /**
     * Depth-first search that includes the root itself and returns matches in tree order, or an
     * empty list when none has the id.
     */
    private fun viewsWithId(view: View, id: Int): List<View> =
        (if (view.id == id) listOf(view) else emptyList()) +
            ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { viewsWithId(g.getChildAt(it), id) } } ?: emptyList())

    /**
     * Returns the first TextView whose text equals [text] exactly. A failed child search throws
     * AssertionError, which runCatching turns into null so the search moves on to the next child.
     * The throw at the end fires only when no child matched.
     */
    private fun viewsWithText(view: View, text: String): View =
        (view as? android.widget.TextView)?.takeIf { it.text.toString() == text }
            ?: ((view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { runCatching { viewsWithText(g.getChildAt(it), text) }.getOrNull() } }
                ?: throw AssertionError("no view shows: $text"))

    /**
     * Only views currently shown count, and first throws NoSuchElementException when none starts
     * with the prefix.
     */
    private fun textStartingWith(view: View, prefix: String): View =
        Host.viewsOf(view, android.widget.TextView::class.java).first { it.isShown && it.text.startsWith(prefix) }

    /**
     * Every request to the member's lists endpoint contributes the comma-separated names in its
     * listings query parameter, in call order, so tests can slice off earlier calls.
     */
    private fun listingsAsked() = backend.callsTo("/api/profiles/ZLV1001/lists").flatMap { it.query["listings"].orEmpty().split(",") }

    private fun rvGatingBucketB() {
        backend.state.experiments["rvGating"] = "B"
        AppPreferenceHelper.getInstance(app).experimentInfo = ExperimentInfo(rvGating = "B")
    }

    @Test
    fun moreMatchesShowsCarouselsPerTypeAndSeeAllOpensTheList() {
        val (controller, hub) = openHub(5)
        controller.use {
            Host.assertShown(viewsWithText(hub.requireView(), "Recent Visitors (3)"))
            assertTrue(listingsAsked().containsAll(listOf("recent_visitors", "broader_unviewed", "broader_viewed", "reverse_unviewed", "reverse_viewed")))
            // Only the first see-all is tapped. Here it belongs to the recent visitors carousel,
            // which the started intent's profile_type confirms.
            Host.tap(viewsWithId(hub.requireView(), R.id.btn_see_all).first())
            Host.settle(300)
            val started = shadowOf(app).nextStartedActivity
            assertEquals(MatchesActivity2::class.java.name, started.component?.className)
            assertEquals("recent_visitors", started.getStringExtra("profile_type"))
        }
    }

    // A carousel scrolled: its scroll-past timer ends a second later and tracks the profile
    // scrolled past through the hub's view model.
    @Test
    fun carouselScrollPastIsTrackedWhenItsTimerEnds() {
        val (controller, hub) = openHub(5)
        controller.use {
            // Only a carousel with more than one item can scroll to position 1.
            val carousel = viewsWithId(hub.requireView(), R.id.rec_view_more_matches).map { it as RecyclerView }
                .first { it.adapter is MatchesDelegatesAdapter && it.adapter!!.itemCount > 1 }
            val ids = (carousel.adapter as MatchesDelegatesAdapter).getItems().filterIsInstance<ProfileId>().map { it.id }
            carousel.smoothScrollToPosition(1)
            // Idling two seconds outlasts the one-second scroll-past timer. The assertion accepts
            // any of the carousel's profile ids as tracked.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
            assertTrue(ids.any { ContactDetailsState.getInstance(app).isTracked("scroll_past", it) })
        }
    }

    @Test
    fun hubListsReloadOnAGlobalBroadcast() {
        val (controller, hub) = openHub(5)
        controller.use {
            // Requests made before the broadcast are counted first, so drop(before) keeps only the
            // reload's listings.
            val before = listingsAsked().size
            hub.globalBroadcast.broadcast(BroadcastEvent(profileHidden = true))
            Host.settle(1500)
            assertTrue(listingsAsked().drop(before).containsAll(listOf("recent_visitors", "broader_unviewed", "reverse_unviewed")))
        }
    }

    @Test
    fun recentlyViewedHubDropsItsEmptyCarousels() {
        // Marking one profile viewed gives the Recently Viewed hub one non-empty carousel, so
        // exactly one see-all remains.
        backend.state.viewed += "ZLV2003"
        val (controller, hub) = openHub(7)
        controller.use {
            Host.assertShown(textStartingWith(hub.requireView(), "Recently Viewed"))
            assertEquals(1, viewsWithId(hub.requireView(), R.id.btn_see_all).size)
        }
    }

    @Test
    fun recentVisitorsAreGatedForAFreeMemberInBucketBAndUpgradeOpensPlans() {
        rvGatingBucketB()
        val (controller, hub) = openHub(5)
        controller.use {
            val text = "3 members you viewed. Upgrade to see them again."
            // the banner comes with the gated icons, stored in the background after the page
            repeat(20) { if (runCatching { viewsWithText(hub.requireView(), text) }.isFailure) Host.settle(250) }
            val banner = viewsWithText(hub.requireView(), text)
            // The tap goes to the banner's parent, the clickable row around the text.
            Host.tap(banner.parent as View)
            Host.settle(300)
            val started = shadowOf(app).nextStartedActivity
            assertEquals(PaymentPlansActivity::class.java.name, started.component?.className)
        }
    }

    @Test
    fun premiumMemberSeesRecentVisitorsUngated() {
        rvGatingBucketB()
        // A premium member in the same bucket B gets the carousel without the upgrade text.
        backend.state.member.premium = true
        val (controller, hub) = openHub(5)
        controller.use {
            val texts = Host.textsOf(hub.requireView())
            assertTrue(texts.any { it.startsWith("Recent Visitors") })
            assertFalse(texts.any { it.contains("Upgrade to see them again") })
        }
    }

    @Test
    fun myZalvaraDashboardShowsTheMatchCarousels() {
        // Making the first two profiles premium gives the Premium Matches carousel content. Its
        // see-all then opens discovery_premium_unviewed.
        backend.state.profiles.take(2).forEach { it.premium = true }
        Host.signIn(backend)
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            Host.settle(3000)
            val dashboard = controller.get().supportFragmentManager.findFragmentByTag("MY_ZALVARA")!!.requireView()
            val titles = listOf("Recent Visitors", "Recently Joined", "Premium Matches")
            // the carousels fill in as their listings answer, later on a busy machine
            repeat(10) { if (titles.any { runCatching { textStartingWith(dashboard, it) }.isFailure }) Host.settle(1000) }
            titles.forEach { Host.assertShown(textStartingWith(dashboard, it)) }
            val card = Host.viewsOf(dashboard, ProfileCardView2::class.java).first()
            assertEquals("Arjun", Host.assertShown(card.binding.tvName).text.toString())
            Host.tap(viewsWithId(dashboard, R.id.btn_see_all).first())
            Host.settle(300)
            val started = shadowOf(app).nextStartedActivity
            assertEquals(MatchesActivity2::class.java.name, started.component?.className)
            assertEquals("discovery_premium_unviewed", started.getStringExtra("profile_type"))
        }
    }

    // The dashboard's recent matches are the member's accepted connections; a tap opens the chat.
    @Test
    fun myZalvaraRecentMatchesOpenTheirChat() {
        backend.state.profiles[1].contactStatus = "member_accepted"
        Host.signIn(backend)
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            Host.settle(3000)
            val recent = controller.get().supportFragmentManager.findFragmentByTag("MY_ZALVARA")!!.requireView()
                .findViewById<ViewGroup>(R.id.recent_matches)
            assertEquals(listOf("Ravi"), Host.textsOf(recent))
            Host.tap(viewsWithText(recent, "Ravi"))
            Host.settle()
            val started = shadowOf(app).nextStartedActivity
            assertEquals(PrivateChatActivity::class.java.name, started.component?.className)
            assertEquals("ZLV2002", started.getStringExtra("ProfileId"))
        }
    }
}
