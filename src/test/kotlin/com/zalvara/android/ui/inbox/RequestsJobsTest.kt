/*
 * Drives the inbox's request screens in Robolectric against the backend that Host.start returns.
 * Each test seeds that backend's state and signs in, then builds either MainActivity or
 * AcceptedRequestActivity. It then checks the shown texts, started intents, dialogs, and the calls
 * and state the backend recorded. Inbox pages are never reached by tapping. inboxTabs asks a
 * freshly injected ProfileListContainerFragment for the Invitations tabs, and openInboxPage builds
 * the wanted tab through ProfileTabPagerAdapter and swaps it into the home's container. Every test
 * sets backend state and calls Host.signIn before it builds a screen or reads the tabs.
 */
package com.zalvara.android.ui.inbox

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.chat.di.Injector
import app.matches.profilecard.ProfileTabPagerAdapter
import com.telishaadi.android.R
import com.zalvara.android.Host
import com.zalvara.android.data.network.models.MiniProfileData
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.tracking.metadata.TAB
import com.zalvara.android.ui.inbox.phonebook.PhoneBookFragment
import com.zalvara.android.ui.inbox.request.RequestInboxFragment
import com.zalvara.android.ui.inbox.request.accepted_request.AcceptedRequestActivity
import com.zalvara.android.ui.main.MainActivity
import com.zalvara.android.ui.matches.revamp.ProfileListContainerFragment
import com.zalvara.android.ui.profile.detail.ProfileDetailActivity3
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.utils.constants.AppConstants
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import standin.ReceivedRequest
import standin.contacts

/**
 * The inbox's request jobs from where the member starts them: the Requests tab and the phone
 * book as the Inbox tab's TabFactory makes them, hosted in the home, and the accepted-requests
 * screen by its intent, with the backend stand-in answering; then the phone book's premium
 * gate, the empty lists and error answers, and the profile-cancelled broadcast.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class RequestsJobsTest {

    /**
     * JUnit makes a new instance for every test method, so each test gets its own backend, and
     * state seeded in one test never reaches another.
     */
    private val backend = Host.start()
    /**
     * A getter, so the application is read on each use rather than captured once when the instance
     * is built.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    @After
    fun stop() = backend.stop()

    /** The Inbox tab's pages as TabFactory lists them, for a member whose profile shows (hidden status stored empty). */
    private fun inboxTabs(): List<app.matches.profilecard.ProfileListTab> {
        // Written before every read of the tabs, so each call starts from the same hidden status
        // whatever an earlier step stored.
        PreferenceUtil.getInstance(context).setPreference("hidden_status", "")
        // The container is not attached to any activity here. It only needs its injected members
        // for tabBasedFragments to build the Invitations list, so the list reflects the
        // preferences and sign-in at the moment of the call.
        return ProfileListContainerFragment().also { Injector.getInjector().inject(it) }.tabBasedFragments.getTabs(TAB.INVITATIONS)
    }

    /** The home with the Inbox tab's page of [listing] made as the tab's pager makes it, settled. */
    private fun openInboxPage(listing: ProfileTypeConstants, block: (MainActivity, Fragment) -> Unit) {
        // The home is fully set up first and the page is put over its container afterwards. use
        // closes the controller once block returns or throws.
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val tabs = inboxTabs()
            // The tab is looked up by its profile type key, so a listing the member is not offered
            // gives an index of -1. The tests only open listings that their seeded state makes
            // present.
            val page = ProfileTabPagerAdapter(activity.supportFragmentManager, tabs).getItem(tabs.indexOfFirst { it.profileTypeKey == listing })
            // commitNow attaches the page synchronously, so its view exists before the settle and
            // before block calls requireView.
            activity.supportFragmentManager.beginTransaction().replace(R.id.container, page).commitNow()
            // Lets the page's backend requests be answered and drawn before block inspects it.
            Host.settle(3000)
            block(activity, page)
        }
    }

    /**
     * Starts the accepted-requests screen with a plain intent and no extras, lets its load settle,
     * then hands the activity to block.
     */
    private fun openAcceptedRequests(block: (AcceptedRequestActivity) -> Unit) {
        Robolectric.buildActivity(AcceptedRequestActivity::class.java, Intent(context, AcceptedRequestActivity::class.java)).setup().use {
            Host.settle(3000)
            block(it.get())
        }
    }

    private fun texts(view: View) = Host.textsOf(view)

    /**
     * Returns the first TextView under root whose text equals name exactly, with no visibility
     * check, and throws NoSuchElementException when there is none. Callers tap its parent when the
     * row, not the label, takes the click.
     */
    private fun rowOf(root: View, name: String): View =
        Host.viewsOf(root, android.widget.TextView::class.java).first { it.text.toString() == name }

    /**
     * Three received requests, two pending and one accepted. The pending photo and phone ones must
     * appear under their own headings, ZLV2003 must not appear, and tapping the ZLV2001 row must
     * start the profile detail screen for that id.
     */
    @Test
    fun requestsTabListsThePhotoAndPhoneRequestsReceived() {
        backend.state.receivedRequests += listOf(ReceivedRequest("ZLV2001", "photo"), ReceivedRequest("ZLV2002", "phone"),
            ReceivedRequest("ZLV2003", "photo", "accepted"))
        Host.signIn(backend)
        openInboxPage(ProfileTypeConstants.request_inbox) { activity, page ->
            assertTrue(page is RequestInboxFragment)
            // The page keeps its source as an ordinal, which must equal the REQUEST panel item's.
            assertEquals(AppConstants.PANEL_ITEMS.REQUEST.ordinal, (page as RequestInboxFragment).source)
            val shown = texts(page.requireView())
            assertTrue(shown.toString(), shown.containsAll(listOf("Photo requests", "Arjun", "Phone requests", "Ravi")))
            assertFalse("an accepted request is not pending", "Kiran" in shown)
            Host.tap(rowOf(page.requireView(), "Arjun").parent as View)
            // nextStartedActivity returns the intent the tap started without launching that
            // activity, so its class and extras can be checked directly.
            val opened = shadowOf(activity).nextStartedActivity
            assertEquals(ProfileDetailActivity3::class.java.name, opened.component?.className)
            assertEquals("ZLV2001", opened.getStringExtra("profile_id"))
        }
    }

    /**
     * A premium member with one viewed contact. The test stores 1 and 25 as contacts_viewed and
     * total_contacts and expects the header to read "Contacts viewed: 1 of 25".
     */
    @Test
    fun phoneBookShowsTheContactsViewedAndSendsAnSms() {
        backend.state.member.premium = true
        backend.state.contacts.viewedContacts += "ZLV2001"
        Host.signIn(backend)
        PreferenceUtil.getInstance(context).apply { setPreference("contacts_viewed", "1"); setPreference("total_contacts", "25") }
        openInboxPage(ProfileTypeConstants.inbox_phone_book) { _, page ->
            assertTrue(page is PhoneBookFragment)
            val root = page.requireView()
            val shown = texts(root)
            assertTrue(shown.toString(), shown.containsAll(listOf("Contacts viewed: 1 of 25", "Arjun", "+91 98480 22001")))
            Host.assertShown(rowOf(root, "+91 98480 22001"))
            Host.tap(rowOf(root, "Send SMS"))
            Host.settle()
            // Send SMS opens a draft dialog. Only after its positive button is clicked must the
            // backend record exactly one SMS, to ZLV2001.
            val draft = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
            draft.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            Host.settle()
            assertEquals(listOf("ZLV2001"), backend.state.contacts.sms.map { it.profileId })
        }
    }

    // A viewed contact not yet contacted (a blank relationship status) gets the SMS draft too.
    @Test
    fun phoneBookDraftsAnSmsToAContactNotYetContacted() {
        backend.state.member.premium = true
        backend.state.contacts.viewedContacts += "ZLV2001"
        backend.state.profiles.first { it.id == "ZLV2001" }.contactStatus = ""
        Host.signIn(backend)
        openInboxPage(ProfileTypeConstants.inbox_phone_book) { _, page ->
            Host.tap(rowOf(page.requireView(), "Send SMS"))
            Host.settle()
            val draft = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
            // The positive button is not clicked here, so the test checks only that the draft
            // appears and nothing is sent.
            assertTrue(draft.isShowing)
        }
    }

    /**
     * Two accepted requests, one photo and one phone. The filter dialog is reached through the
     * sticky heading, and choosing its item at index 2 must leave only the photo request's member
     * listed.
     */
    @Test
    fun acceptedRequestsScreenFiltersByTheHeader() {
        backend.state.receivedRequests += listOf(ReceivedRequest("ZLV2001", "photo", "accepted"), ReceivedRequest("ZLV2002", "phone", "accepted"))
        Host.signIn(backend)
        openAcceptedRequests { activity ->
            assertEquals("Accepted requests", activity.supportActionBar?.title)
            val list = activity.findViewById<RecyclerView>(R.id.inboxFragmentRecycleView)
            assertTrue(texts(list).containsAll(listOf("Arjun", "Ravi")))
            // the sticky heading is drawn over the list; a tap on it opens the filter
            list.draw(Canvas(Bitmap.createBitmap(list.width, list.height, Bitmap.Config.ARGB_8888)))
            val now = SystemClock.uptimeMillis()
            // A down and an up at the same point, 20 by 10 pixels from the list's top-left corner
            // and 50 ms apart, form a tap that goes through the list's own touch handling.
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20f, 10f, 0))
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20f, 10f, 0))
            val filter = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
            shadowOf(filter).clickOnItem(2) // photo requests
            Host.settle(2000)
            assertTrue(texts(list).toString(), "Arjun" in texts(list) && "Ravi" !in texts(list))
        }
    }

    /**
     * The row's overflow menu must list exactly "Block this profile" then "Report". Choosing the
     * first and confirming its dialog must mark ZLV2001 blocked on the backend.
     */
    @Test
    fun phoneBookOverflowMenuBlocksTheContact() {
        backend.state.member.premium = true
        backend.state.contacts.viewedContacts += "ZLV2001"
        Host.signIn(backend)
        openInboxPage(ProfileTypeConstants.inbox_phone_book) { _, page ->
            Host.tap(page.requireView().findViewById(R.id.option_menu))
            val menu = ShadowPopupMenu.getLatestPopupMenu()
            val titles = (0 until menu.menu.size()).map { menu.menu.getItem(it).title.toString() }
            assertEquals(listOf("Block this profile", "Report"), titles)
            // The menu's click listener is called directly with the first item instead of tapping
            // a shown item.
            shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.getItem(0))
            (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            Host.settle()
            assertTrue(backend.state.profiles.first { it.id == "ZLV2001" }.blocked)
        }
    }

    /**
     * Checks three states in turn. A free member without renewal has no phone-book tab, and the
     * is_renew_membership preference alone adds it. After that preference is cleared, a premium
     * member has it again.
     */
    @Test
    fun phoneBookTabIsForPremiumOrRenewingMembersOnly() {
        Host.signIn(backend)
        assertFalse(inboxTabs().any { it.profileTypeKey == ProfileTypeConstants.inbox_phone_book })
        PreferenceUtil.getInstance(context).setPreference("is_renew_membership", true)
        assertTrue(inboxTabs().any { it.profileTypeKey == ProfileTypeConstants.inbox_phone_book })
        PreferenceUtil.getInstance(context).setPreference("is_renew_membership", false)
        backend.state.member.premium = true
        // The premium flag is set after the first sign-in, so the member signs in again before the
        // tabs are read once more.
        Host.signIn(backend)
        assertTrue(inboxTabs().any { it.profileTypeKey == ProfileTypeConstants.inbox_phone_book })
    }

    /**
     * Runs one premium member through three empty screens. The accepted-requests screen is then
     * opened again after the stored member login is replaced with ZLV9999, and that answer must
     * show as "Not your account".
     */
    @Test
    fun emptyListsAndRefusedAnswersSaySo() {
        backend.state.member.premium = true
        Host.signIn(backend)
        // Only total_contacts is stored; with no contacts viewed the header is expected to read "0
        // of 25".
        PreferenceUtil.getInstance(context).setPreference("total_contacts", "25")
        openInboxPage(ProfileTypeConstants.inbox_phone_book) { _, page ->
            assertTrue(texts(page.requireView()).containsAll(listOf("Contacts viewed: 0 of 25", "Contact details you view will be saved here.")))
        }
        // The request page's whole text list must be the empty message and nothing else.
        openInboxPage(ProfileTypeConstants.request_inbox) { _, page ->
            assertEquals(listOf("You have no pending requests"), texts(page.requireView()))
        }
        openAcceptedRequests { activity ->
            assertTrue(texts(activity.window.decorView).contains("You have no accepted requests"))
        }
        // another account's requests are refused, and the refusal shows
        com.zalvara.android.data.preference.AppPreferenceHelper.getInstance(context).memberInfo =
            com.zalvara.android.data.preference.MemberInfo(memberLogin = "ZLV9999")
        openAcceptedRequests { activity ->
            assertTrue(texts(activity.window.decorView).contains("Not your account"))
        }
    }

    /**
     * An "udpdate_action_ui" broadcast without the profile_cancelled_action extra must leave both
     * rows. One that carries a MiniProfileData for ZLV2001 must remove that member and the photo
     * heading whose only row it was.
     */
    @Test
    fun profileCancelledBroadcastTakesTheProfileOffTheList() {
        backend.state.receivedRequests += listOf(ReceivedRequest("ZLV2001", "photo", "accepted"), ReceivedRequest("ZLV2002", "phone", "accepted"))
        Host.signIn(backend)
        openAcceptedRequests { activity ->
            val list = activity.findViewById<RecyclerView>(R.id.inboxFragmentRecycleView)
            // setPackage limits delivery of the broadcast to this app's own package.
            context.sendBroadcast(Intent("udpdate_action_ui").setPackage(context.packageName))
            Host.settle(300)
            assertTrue("a broadcast without the profile changes nothing", texts(list).containsAll(listOf("Arjun", "Ravi")))
            // Only memberlogin is filled in, so the removal is matched on that login alone.
            val cancelled = MiniProfileData().apply { memberlogin = "ZLV2001" }
            context.sendBroadcast(Intent("udpdate_action_ui").setPackage(context.packageName).putExtra("profile_cancelled_action", cancelled))
            Host.settle(300)
            val shown = texts(list)
            // The photo section goes with its single row, while the phone heading and its row must
            // remain.
            assertFalse(shown.toString(), "Arjun" in shown || "Photo requests" in shown)
            assertTrue(shown.containsAll(listOf("Phone requests", "Ravi")))
        }
    }
}
