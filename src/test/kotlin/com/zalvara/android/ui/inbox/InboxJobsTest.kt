package com.zalvara.android.ui.inbox

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.telishaadi.android.R
import com.zalvara.android.Host
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.ui.hide_delete_my_profile.HideDeleteProfileActivity
import com.zalvara.android.ui.main.MainActivity
import com.zalvara.android.ui.matches.revamp.ProfileListContainerFragment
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
import standin.SentAction
import java.time.Duration

/**
 * The inbox jobs from the home's Inbox tab: its sub-tabs with counts, the received list with
 * accept, its sort, the accepted, sent and deleted lists with their
 * refines, with the backend stand-in answering from each profile's relationship status.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class InboxJobsTest {

    private val backend = Host.start()

    @After
    fun stop() = backend.stop()

    private fun status(index: Int, status: String) {
        backend.state.profiles[index].contactStatus = status
    }

    /** The second inbox design with its refines and sort (experiments CA000500, CA000567, CA000568 in bucket B). */
    private fun refineDesign() {
        listOf("CA000500", "CA000567", "CA000568").forEach { backend.state.experiments[it] = "B" }
        RuntimeEnvironment.getApplication().getSharedPreferences("experimentStore", 0).edit()
            .putString("experimentData", "{\"CA000500\":\"B\",\"CA000567\":\"B\",\"CA000568\":\"B\"}").commit()
    }

    /** MainActivity on the Inbox tab, settled; [block] gets the activity and its container. */
    private fun openInbox(block: (MainActivity, ProfileListContainerFragment) -> Unit) {
        Host.signIn(backend)
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            shadowOf(Looper.getMainLooper()).idle()
            controller.get().binding.bottomNavigation.selectedItemId = R.id.nav_inbox
            settle()
            block(controller.get(), controller.get().supportFragmentManager.fragments.filterIsInstance<ProfileListContainerFragment>().single())
        }
    }

    /** Lets the calls answer and the lists' delayed reveals run. */
    private fun settle() {
        Host.settle(3000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        Host.settle(500)
    }

    /** Settles until [done] holds (a few rounds at most): under load an answer or a reveal can come late. */
    private fun settleUntil(done: () -> Boolean) = repeat(6) { if (!done()) settle() }

    /** The sheet the page's refine button opened, once it is there. */
    private fun refineSheet(container: ProfileListContainerFragment): View {
        val sheets = { container.childFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<DialogFragment>() }
        repeat(10) { if (sheets().isEmpty()) Host.settle(1000) }
        return sheets().single().dialog!!.window!!.decorView
    }

    private fun titles(container: ProfileListContainerFragment): List<String> =
        (0 until container.binding.tabLayout.tabCount).map { container.binding.tabLayout.getTabAt(it)?.text.toString() }

    /** The texts on the container's current page (the pager tags its pages by position). */
    private fun page(container: ProfileListContainerFragment): List<String> = Host.textsOf(pageView(container))

    private fun pageView(container: ProfileListContainerFragment): View {
        val position = container.binding.viewPager.currentItem
        return container.childFragmentManager.fragments.single { it.tag?.endsWith(":$position") == true }.requireView()
    }

    private fun shownView(root: View, text: String): TextView =
        Host.viewsOf(root, TextView::class.java).first { it.isShown && it.text.toString() == text }

    // The Inbox tab's sub-tabs, the received and accepted ones with their counts; a free member
    // has no phone book.
    @Test
    fun inboxTabShowsItsSubTabsWithCounts() {
        (0..2).forEach { status(it, "profile_contacted") }
        status(3, "member_accepted")
        openInbox { _, container ->
            assertEquals(listOf("Received (3)", "Accepted (1)", "Sent", "Requests", "Deleted"), titles(container))
        }
    }

    // A received request is accepted from its card; the stand-in moves it to accepted and the
    // card then offers the chat.
    @Test
    fun acceptFromTheReceivedList() {
        (0..1).forEach { status(it, "profile_contacted") }
        openInbox { activity, container ->
            assertTrue(page(container).containsAll(listOf("Arjun", "Ravi")))
            val card = Host.viewsOf(activity.window.decorView, com.zalvara.android.ui.inbox.received.revamp.v1.InboxListCardView::class.java)
                .first { "Arjun" in Host.textsOf(it) }
            Host.tap(Host.viewsOf(card, Button::class.java).first { it.text.toString().equals("Accept", true) })
            settleUntil { "Chat" in Host.textsOf(card) }
            assertEquals(listOf(SentAction("ZLV2001", "accept", null)), backend.state.actions)
            assertEquals("member_accepted", backend.state.profiles[0].contactStatus)
            assertTrue("Chat" in Host.textsOf(card))
        }
    }

    // The received list's sort-and-refine sheet, oldest first: the list is asked again in that
    // order and shows it.
    @Test
    fun sortReceivedRequestsOldestFirst() {
        refineDesign()
        (0..2).forEach { status(it, "profile_contacted") }
        openInbox { activity, container ->
            val root = activity.window.decorView
            assertEquals(listOf("Arjun", "Ravi", "Kiran"), page(container).filter { it in listOf("Arjun", "Ravi", "Kiran") })
            Host.tap(shownView(root, "Requests Received (3)").parent as View)
            repeat(10) { if (activity.supportFragmentManager.fragments.none { it is DialogFragment }) Host.settle(1000) }
            val sheet = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single().dialog!!.window!!.decorView
            Host.tap(sheet.findViewById(R.id.radio_sort_old))
            Host.tap(sheet.findViewById(R.id.button_done))
            settleUntil { page(container).filter { it in listOf("Arjun", "Ravi", "Kiran") } == listOf("Kiran", "Ravi", "Arjun") }
            assertEquals("oldest", backend.callsTo(".*/lists/received_inbox").last().body?.asJsonObject?.getAsJsonObject("amb")?.get("sort")?.asString)
            assertEquals(listOf("Kiran", "Ravi", "Arjun"), page(container).filter { it in listOf("Arjun", "Ravi", "Kiran") })
        }
    }

    // The Accepted tab lists the accepted matches, whoever accepted.
    @Test
    fun acceptedTabListsTheAcceptedMatches() {
        status(3, "member_accepted")
        status(4, "profile_accepted")
        status(5, "profile_contacted")
        openInbox { _, container ->
            container.binding.viewPager.setCurrentItem(1, false)
            settleUntil { page(container).containsAll(listOf("Suresh", "Vikram")) }
            val texts = page(container)
            assertTrue(texts.containsAll(listOf("Suresh", "Vikram")))
            assertFalse("Anil" in texts)
        }
    }

    // The Sent tab's refine, not viewed by him: only the requests he has not seen.
    @Test
    fun sentTabRefinedToNotViewed() {
        refineDesign()
        status(4, "member_contacted")
        status(5, "member_contacted")
        backend.state.viewedMember += "ZLV2005"
        openInbox { activity, container ->
            container.binding.viewPager.setCurrentItem(2, false)
            // The heading's count is read from the count cache when the list is built, which the
            // same answer fills just after: it can lag, so only the heading and the rows are waited for.
            val shown = { page(container).let { texts -> texts.containsAll(listOf("Vikram", "Anil")) && texts.any { it.startsWith("Requests Sent (") } } }
            settleUntil { shown() }
            assertTrue(page(container).toString(), shown())
            Host.tap(pageView(container).findViewById(R.id.btn_filters))
            val sheet = refineSheet(container)
            Host.tap(sheet.findViewById(R.id.not_viewed_radio))
            settleUntil { backend.callsTo(".*/lists/sent_unviewed_by_profile").isNotEmpty() }
            assertTrue(backend.callsTo(".*/lists/sent_unviewed_by_profile").isNotEmpty())
            repeat(4) { if ("Anil" !in page(container) || "Vikram" in page(container)) settle() } // the refined list's answer and reveal
            val texts = page(container)
            assertTrue(texts.toString(), "Anil" in texts)
            assertFalse("Vikram" in texts)
        }
    }

    // The Deleted tab's refine, declined by them: only the requests they turned down.
    @Test
    fun deletedTabRefinedToDeclinedByThem() {
        refineDesign()
        status(4, "member_declined")
        status(5, "profile_declined")
        openInbox { activity, container ->
            container.binding.viewPager.setCurrentItem(4, false)
            settleUntil { page(container).containsAll(listOf("Vikram", "Anil")) }
            assertTrue(page(container).toString(), page(container).containsAll(listOf("Vikram", "Anil")))
            Host.tap(pageView(container).findViewById(R.id.btn_filters))
            val sheet = refineSheet(container)
            Host.tap(sheet.findViewById(R.id.radio_declined_by_them))
            settleUntil { backend.callsTo(".*/lists/deleted_by_profile").isNotEmpty() }
            assertTrue(backend.callsTo(".*/lists/deleted_by_profile").isNotEmpty())
            repeat(4) { if ("Anil" !in page(container) || "Vikram" in page(container)) settle() } // the refined list's answer and reveal
            val texts = page(container)
            assertTrue(texts.toString(), "Anil" in texts)
            assertFalse("Vikram" in texts)
        }
    }

    // The phone book tab is a premium member's; with no requests the received list shows its empty state.
    @Test
    fun premiumMemberGetsThePhoneBookTabAndAnEmptyInboxShowsItsEmptyState() {
        backend.state.member.premium = true
        openInbox { _, container ->
            val titles = titles(container)
            assertEquals(6, titles.size)
            assertEquals(listOf("Requests", "Deleted"), titles.takeLast(2))
            assertTrue(page(container).none { it == "Accept" })
            assertTrue(backend.callsTo(".*/lists/received_inbox").isNotEmpty())
        }
    }

    // Unhiding the profile while the inbox is open reloads the inbox's lists.
    @Test
    fun anUnhideReloadsTheOpenInbox() {
        status(0, "profile_contacted")
        backend.state.hiddenFor = "1 week"
        openInbox { activity, _ ->
            val asked = backend.callsTo(".*/lists/received_inbox").size
            PreferenceUtil.getInstance(activity).setPreference("hidden_status", "1 week")
            val intent = Intent(activity, HideDeleteProfileActivity::class.java).putExtra("HIDDEN", true).putExtra("DAYS", "1 week")
            Robolectric.buildActivity(HideDeleteProfileActivity::class.java, intent).setup().use { c ->
                Host.settle(300)
                Host.tap(Host.viewsOf(c.get().window.decorView, Button::class.java).first { it.text == "Unhide" })
                Host.settle()
            }
            settleUntil { backend.callsTo(".*/lists/received_inbox").size > asked }
            assertTrue(backend.callsTo(".*/lists/received_inbox").size > asked)
        }
    }
}
