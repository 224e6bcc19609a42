package com.zalvara.android.ui.inbox

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.telishaadi.android.R
import com.zalvara.android.Host
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.preference.ExperimentInfo
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.data.preference.PremiumMessageProvider
import standin.str
import com.zalvara.android.ui.inbox.expiring.listing.ExpiringListInboxActivity
import com.zalvara.android.ui.inbox.received.switcher.SwitcherListingStackFragment
import app.inbox.switcher.SwitcherViewModel
import androidx.lifecycle.ViewModelProvider
import com.zalvara.android.ui.inbox.stack.StackInboxActivity
import com.zalvara.android.ui.inbox.stack.StackInboxFragment
import com.zalvara.android.ui.inbox.stack.ExpiringInboxContainerFragment
import com.zalvara.android.ui.main.MainActivity
import com.zalvara.android.ui.matches.upgrade_to_premium.NewEvriNor3
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * The inbox's quick-response stack with its accepted-matches panel, the received inbox's
 * switch between stack and list and the expiring requests with "Accept all", started
 * where the member starts them, with the backend stand-in's profiles as the requests.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class StackInboxJobsTest {
    private val backend = Host.start()
    private val app = RuntimeEnvironment.getApplication()
    private val profiles get() = backend.state.profiles

    @After fun stop() = backend.stop()

    /** Signs in with [received] profiles' requests waiting, the quick-response panel on. */
    private fun signIn(received: Int = 3, premium: Boolean = false) {
        profiles.take(received).forEach { it.contactStatus = "profile_contacted" }
        backend.state.member.premium = premium
        Host.signIn(backend)
        AppPreferenceHelper.getInstance(app).setExperimentInfo(ExperimentInfo(inboxResponseMode = "B", experimentInboxListingBehaviour = "B"))
    }

    private fun texts(activity: FragmentActivity) = Host.textsOf(activity.window.decorView)

    /** The stack screen as the inbox opens it, settled. */
    private fun openStack(block: (StackInboxActivity) -> Unit) =
        Robolectric.buildActivity(StackInboxActivity::class.java, Intent(app, StackInboxActivity::class.java)).setup().use {
            Host.settle(4000)
            block(it.get())
        }

    /** The top card's button [text] (the stack shows its top card last). */
    private fun topCardButton(activity: StackInboxActivity, text: String): TextView =
        Host.viewsOf(activity.window.decorView, TextView::class.java).last { it.text == text && it.isShown }

    // The stack shows the received requests; Accept on the top card accepts that request.
    @Test
    fun stackAcceptsTheTopRequest() {
        signIn()
        openStack { activity ->
            assertTrue(texts(activity).any { t -> profiles.take(3).any { t.contains(it.name) } })
            Host.tap(topCardButton(activity, "Accept"))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // the card swipes away
            Host.settle(2000)
            val call = backend.callsTo("/api/profiles/ZLV1001/actions").single()
            assertEquals("accept", call.body.str("action"))
            assertEquals("member_accepted", profiles.first { it.id == call.body.str("profileid") }.contactStatus)
        }
    }

    // A verified request's card in the stack has the green verification badge.
    @Test
    fun stackCardsOfVerifiedProfilesHaveTheGreenBadge() {
        profiles.take(3).forEach { it.verifiedProofs = listOf("Phone number") }
        signIn()
        openStack { activity ->
            val badges = Host.viewsOf(activity.window.decorView, ImageView::class.java).filter { it.id == R.id.iv_verification && it.isShown }
            assertTrue(badges.isNotEmpty())
            badges.forEach { assertEquals(0xFF43A047.toInt(), (Host.assertShown(it).drawable as GradientDrawable).color!!.defaultColor) }
        }
    }

    // The panel under the stack lists the accepted matches, with their count.
    @Test
    fun acceptedPanelListsAcceptedMatches() {
        profiles[6].contactStatus = "member_accepted"
        signIn(received = 1)
        openStack { activity ->
            assertEquals("1", activity.findViewById<TextView>(R.id.tv_accepted_member_count).text.toString())
            Host.tap(activity.findViewById<View>(R.id.accept_count_wrapper).parent as View) // the panel opens
            Host.settle(1000)
            assertTrue(Host.textsOf(activity.findViewById(R.id.rv_inbox_accepts)).any { it.contains(profiles[6].name) })
        }
    }

    /** MainActivity on its Inbox tab (its pages: ProfileListContainerFragment on INVITATIONS), settled. */
    private fun openInboxTab(block: (MainActivity) -> Unit) =
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            shadowOf(Looper.getMainLooper()).idle()
            activity.binding.bottomNavigation.selectedItemId = R.id.nav_inbox
            Host.settle(4000)
            block(activity)
        }

    // The Inbox tab's Received page (bucket B, not hidden) is the switcher: stack first; its
    // header's switch turns the switcher to the listing.
    @Test
    fun receivedTabSwitchesFromStackToList() {
        signIn()
        backend.state.experiments["CA000567"] = "B" // the inbox filters: the stack's header with its switch
        openInboxTab { activity ->
            val switcher = Host.fragments(activity).filterIsInstance<SwitcherListingStackFragment>().single()
            assertTrue(switcher.childFragmentManager.fragments.single() is StackInboxFragment)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)) // the header shows once the stack loaded
            val states = mutableListOf<SwitcherViewModel.SwitcherUiState>()
            ViewModelProvider(switcher, switcher.viewModelFactory)[SwitcherViewModel::class.java].getState().observeForever { states += it }
            Host.tap(Host.viewsOf(switcher.requireView(), Button::class.java).first { it.id == R.id.btn_switcher })
            // the switch's state reaches the switcher (the listing it then shows is the lists' part)
            repeat(20) { if (states.lastOrNull() != SwitcherViewModel.SwitcherUiState.ShowListing) shadowOf(Looper.getMainLooper()).runOneTask() }
            assertEquals(SwitcherViewModel.SwitcherUiState.ShowListing, states.last())
        }
    }

    /** The received page's expiring bar, then the expiring requests' screen, settled after "Accept all" is offered. */
    private fun openExpiring(block: (ExpiringListInboxActivity) -> Unit) {
        profiles.take(2).forEach { backend.state.expiringRequests += it.id }
        backend.state.experiments["CA000443"] = "B"
        backend.state.experiments["CA000500"] = "B"
        openInboxTab { main ->
            val container = Host.fragments(main).filterIsInstance<ExpiringInboxContainerFragment>().single()
            Host.tap(Host.viewsOf(container.requireView(), TextView::class.java).first { it.text.startsWith("Requests expiring soon") })
            Robolectric.buildActivity(ExpiringListInboxActivity::class.java, shadowOf(main).nextStartedActivity).setup().use { controller ->
                // "Accept all" is offered 4 s (the main looper's clock) after the expiring config came
                repeat(10) { if (!controller.get().findViewById<View>(R.id.btn_accept_all).isShown) { Host.settle(1000); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)) } }
                Host.settle(500)
                block(controller.get())
            }
        }
    }

    // With expiring interests on, the received page's bar opens the expiring requests; their
    // heading counts them; "Accept all" accepts each and, for a free member, pitches premium.
    @Test
    fun acceptAllExpiringRequests() {
        signIn()
        openExpiring { activity ->
            assertTrue(texts(activity).contains("2 requests expiring soon"))
            Host.tap(activity.findViewById(R.id.btn_accept_all))
            repeat(10) { if (activity.supportFragmentManager.fragments.none { it is NewEvriNor3 }) Host.settle(1000) }
            assertEquals(listOf("member_accepted", "member_accepted", "profile_contacted"), profiles.take(3).map { it.contactStatus })
            assertTrue(texts(activity).contains("You accepted 2 expiring requests"))
            assertTrue(activity.supportFragmentManager.fragments.any { it is NewEvriNor3 })
            assertEquals("", backend.callsTo(".*/expiring/accept-all").single().body.str("message").orEmpty())
        }
    }

    // The premium gate: a premium member's "Accept all" sends the canned accept message and gets
    // no pitch.
    @Test
    fun premiumAcceptAllSendsTheCannedMessage() {
        signIn(premium = true)
        openExpiring { activity ->
            Host.tap(activity.findViewById(R.id.btn_accept_all))
            repeat(10) { if (!texts(activity).contains("You accepted 2 expiring requests")) Host.settle(1000) }
            Host.settle(500)
            assertEquals(PremiumMessageProvider(PreferenceUtil.getInstance(app)).provideAcceptMessage(),
                backend.callsTo(".*/expiring/accept-all").single().body.str("message"))
            assertTrue(activity.supportFragmentManager.fragments.none { it is NewEvriNor3 })
        }
    }
}
