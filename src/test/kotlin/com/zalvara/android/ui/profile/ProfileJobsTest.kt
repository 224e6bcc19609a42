/*
 * Exercises the profile page under Robolectric against a Host backend. It covers opening a profile
 * from a listing and moving to the next one, hidden profiles, the relationship bar, the menu
 * actions and reporting, the album with its experiment teaser, and the prompts to add horoscope or
 * family details. Pages open through Host.openProfile. Small extensions reach the current page
 * fragment, pick menu entries by title and find visible text. Assertions read backend.state
 * (profile flags, sent actions, recorded calls) or the activities the shadow records as started.
 */
package com.zalvara.android.ui.profile

import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.widget.TextView
import com.github.chrisbanes.photoview.PhotoView
import com.telishaadi.android.R
import com.zalvara.android.Host
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.ui.family_detail.FamilyDetailActivity
import com.zalvara.android.ui.horoscope.AddHoroscopeDetailActivity
import com.zalvara.android.ui.profile.card.v2.ProfileOptionBottomSheet
import com.zalvara.android.ui.profile.detail.ProfileDetailActivity3
import com.zalvara.android.ui.chat.member_chat.PrivateChatActivity
import com.zalvara.android.ui.profile.photo_album.AlbumActivity
import com.zalvara.android.ui.report_misuse.ReportMisuseActivity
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
import org.robolectric.shadows.ShadowDialog
import standin.SentAction
import standin.profile

/**
 * The profile area's jobs: profile page with its relationship bar, its menu, album, own details
 * from a page.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class ProfileJobsTest {
    /**
     * A fresh backend for each test instance; unlike the photo tests, it is not signed in here.
     */
    private val backend = Host.start()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read gives the login of the backend's current member.
     */
    private val member get() = backend.state.member.memberlogin

    @After fun stop() = backend.stop()

    /** Opens a profile page as the inbox stack and More Matches start it: the listing, the ids, the tapped one. */
    private fun openProfile(id: String = "ZLV2002") = Host.openProfile(backend, id)

    /**
     * The !! fails when the pager has no current page yet.
     */
    private val ProfileDetailActivity3.page get() = profilePagerFragment.currentFragment!!
    private fun ProfileDetailActivity3.pageTexts() = Host.textsOf(page.requireView())

    /** Opens the page's menu and picks the entry whose title contains [title]. */
    private fun ProfileDetailActivity3.choose(title: String) {
        // Tapping the options area opens the menu sheet; single below fails if there is no such
        // sheet or more than one.
        Host.tap(page.binding.detailLayout.binding.llOptions)
        Host.settle()
        Host.choose(profilePagerFragment.childFragmentManager.fragments.filterIsInstance<ProfileOptionBottomSheet>().single(), title)
        // Two seconds for the chosen action's request to reach the backend.
        Host.settle(2000)
    }

    /** The first visible text view under [root] showing [text], scrolled into view as the member scrolls to it. */
    private fun shownText(root: View, text: String): TextView {
        // Matches the whole text exactly, and only views that are shown.
        val view = Host.viewsOf(root, TextView::class.java).first { it.isShown && it.text.toString() == text }
        // With immediate set to true, the ancestors that scroll jump to bring the view on screen.
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        Host.settle(300)
        return Host.assertShown(view)
    }

    /** Taps the first visible view under [root] showing [text]. */
    private fun clickText(root: View, text: String) {
        Host.tap(shownText(root, text))
        Host.settle()
    }

    @Test
    fun profilePageShowsTheProfileWithItsSectionsAndMovesToTheNext() {
        // Defaults to ZLV2002, the middle of the listing, so a next profile exists.
        val activity = openProfile()
        val card = activity.page.binding.detailLayout.binding
        assertEquals("Ravi", Host.assertShown(card.tvName).text.toString())
        assertTrue("the photo is drawn", Host.assertShown(card.ivPhoto).drawable != null)
        // The detail list holds five sections for this profile.
        assertEquals(5, activity.page.binding.rvProfileDetail.adapter?.itemCount)
        shownText(activity.page.requireView(), "Add your Horoscope")
        Host.tap(activity.profilePagerFragment.binding.navigationLayout.next)
        Host.settle()
        assertEquals("Kiran", activity.page.profile?.basic?.displayName)
        // The next page's profile is fetched on a path that includes the member's login.
        assertTrue(backend.callsTo("/api/profiles/$member/ZLV2003").isNotEmpty())
    }

    @Test
    fun hiddenProfileShowsTheHiddenMemberScene() {
        backend.state.profile("ZLV2002")!!.hidden = true
        val activity = openProfile()
        Host.assertShown(activity.page.binding.hiddenMemberScene)
        // The hidden scene takes the place of the detail list, which is GONE.
        assertEquals(View.GONE, activity.page.binding.rvProfileDetail.visibility)
    }

    // The relationship bar on the profile page: the bar under the profile connects, after which the page shows the
    // members similar to the profile; a profile that contacted the member is accepted from
    // its page; one that accepted the member's interest offers the chat.
    @Test
    fun pageBarConnectsAcceptsAndChats() {
        // ZLV2003 is marked as having contacted the member before its page opens, so its bar
        // offers Accept.
        backend.state.profile("ZLV2003")!!.contactStatus = "profile_contacted"
        val activity = openProfile()
        Host.tap(activity.page.binding.profileRelationship.findViewById<View>(R.id.connect_button))
        // the similar members follow the connect's answer and their own listing
        repeat(10) { if (Host.viewsOf(activity.page.requireView(), TextView::class.java).none { it.isShown && it.text.toString() == "Members similar to Ravi" }) Host.settle(1000) }
        shownText(activity.page.requireView(), "Members similar to Ravi")
        // The second profile opens in a new activity while the first one stays.
        val other = openProfile("ZLV2003")
        Host.tap(other.page.binding.profileRelationship.findViewById<View>(R.id.btn_accept))
        Host.settle()
        // Actions are recorded in order, each with the profile, the action and a null third field.
        assertEquals(listOf(SentAction("ZLV2002", "connect", null), SentAction("ZLV2003", "accept", null)), backend.state.actions)

        // Once accepted, the same bar offers Chat, which starts the private chat for that profile.
        Host.tap(other.page.binding.profileRelationship.findViewById<View>(R.id.btn_chat))
        Host.settle()
        val chat = shadowOf(other).nextStartedActivity
        assertEquals(PrivateChatActivity::class.java.name, chat.component!!.className)
        assertEquals("ZLV2003", chat.getStringExtra("memberlogin"))
    }

    @Test
    fun menuShortlistsTheProfile() {
        // The member's default shortlist, which the app reads and nothing in the tree stores.
        PreferenceUtil.getInstance(app).setPreference("default_shortlist_id", "shortlist")
        val activity = openProfile()
        activity.choose("shortlist")
        // The shortlist flag is set on the backend's copy of the profile.
        assertTrue(backend.state.profile("ZLV2002")!!.shortlisted)
    }

    @Test
    fun menuBlockAndDontShowAgainTakeTheProfileOffTheLists() {
        val activity = openProfile()
        activity.choose("block")
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        Host.settle(2000)
        assertTrue(backend.state.profile("ZLV2002")!!.blocked)

        val other = openProfile("ZLV2003")
        // Titles match by containment, so "show again" finds the entry for not showing the profile
        // again.
        other.choose("show again")
        assertTrue(backend.state.profile("ZLV2003")!!.ignored)
    }

    // A request's profile opened from the inbox stack and blocked there closes, handing the block back to the stack.
    @Test
    fun blockingAStackRequestsProfileClosesItWithTheBlock() {
        backend.state.profile("ZLV2002")!!.contactStatus = "profile_contacted"
        // Signs in explicitly, because this test builds the page itself instead of going through
        // openProfile.
        Host.signIn(backend)
        // received_inbox together with the inbox stack evt_ref tells the page it was opened from
        // the stack.
        val intent = Intent(app, ProfileDetailActivity3::class.java).putExtra("profile_type", "received_inbox").putExtra("static", true)
            .putStringArrayListExtra("profiles", arrayListOf("ZLV2002")).putExtra("profile_id", "ZLV2002").putExtra("evt_ref", "inbox-interest_stack")
        Robolectric.buildActivity(ProfileDetailActivity3::class.java, intent).setup().use { controller ->
            val activity = controller.get()
            repeat(10) { if (activity.profilePagerFragment.currentFragment?.profile == null) Host.settle(1000) }
            activity.choose("block")
            (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
            Host.settle(2000)
            assertTrue(backend.state.profile("ZLV2002")!!.blocked)
            assertTrue(activity.isFinishing)
            // The block goes back to the stack through the result intent, under
            // inbox_profile_action.
            assertEquals("block", shadowOf(activity).resultIntent.getStringExtra("inbox_profile_action"))
        }
    }

    @Test
    fun reportStartsTheReportScreenAndItsResultReportsTheProfile() {
        val activity = openProfile()
        activity.choose("report")
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ReportMisuseActivity::class.java.name, started.component!!.className)
        assertEquals("report_misuse", started.getStringExtra("from_action"))
        // Feeds the fragment what the report screen returns: request and result code 111 with the
        // category and message extras.
        activity.profilePagerFragment.onActivityResult(111, 111, Intent().putExtra("category", "Fake profile").putExtra("message", "Not a real person"))
        Host.settle(2000)
        // A report also leaves the profile blocked on the backend.
        assertTrue(backend.state.profile("ZLV2002")!!.blocked)
    }

    @Test
    fun photoOnTheProfilePageOpensTheAlbumWithItsCount() {
        backend.state.profile("ZLV2002")!!.photos = 2
        val activity = openProfile()
        Host.tap(activity.profilePagerFragment.binding.appbarZalvaraLayout.vpImageCount)
        Host.settle()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(AlbumActivity::class.java.name, intent.component!!.className)
        // The album gets one entry in Image_array per photo, 2 here.
        assertEquals(2, intent.getStringArrayExtra("Image_array")!!.size)
        val album = Robolectric.buildActivity(AlbumActivity::class.java, intent).setup().get()
        Host.settle()
        // The counter starts at "1 of 2".
        assertEquals("1 of 2", Host.assertShown(album.findViewById<TextView>(R.id.tv_counter)).text.toString())
        // the album's image loader hands its photos over in batches, a moment after they load
        repeat(5) { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300)); Host.settle(200) }
        // getGlobalVisibleRect returns true only for a PhotoView with some part on screen, which
        // picks the current page.
        val photo = Host.viewsOf(album.window.decorView, PhotoView::class.java).first { it.getGlobalVisibleRect(Rect()) }
        assertTrue(Host.assertShown(photo).drawable != null)
    }

    // B11 album gamification: in bucket B of its experiment the photos open as a teaser, not the album.
    @Test
    fun albumGamificationBucketShowsTheTeaserInsteadOfTheAlbum() {
        backend.state.experiments["CA000544"] = "B"
        // As in the daily recommendations test, the bucket is set on both the backend and the
        // local experiment store.
        app.getSharedPreferences("experimentStore", 0).edit().putString("experimentData", "{\"CA000544\":\"B\"}").commit()
        backend.state.profile("ZLV2002")!!.photos = 2
        val activity = openProfile()
        Host.tap(activity.profilePagerFragment.binding.appbarZalvaraLayout.vpImageCount)
        Host.settle()
        // In this bucket no album activity is started; the teaser is a fragment in the same
        // activity.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        val teaser = activity.supportFragmentManager.findFragmentByTag("AlbumGamificationFragment")!!
        // The teaser's text gives the profile's photo count, 2.
        assertTrue(Host.textsOf(teaser.requireView()).contains("Ravi has 2 photos. Add your photo to view them all."))
    }

    @Test
    fun addHoroscopeOrFamilyFromSomeonesPageOpensTheirForms() {
        val activity = openProfile()
        clickText(activity.page.requireView(), "Add your Horoscope")
        val horoscope = shadowOf(activity).nextStartedActivity
        assertEquals(AddHoroscopeDetailActivity::class.java.name, horoscope.component!!.className)
        // The horoscope form is told it was opened from a profile.
        assertTrue(horoscope.getBooleanExtra("FROM_PROFILE", false))
        clickText(activity.page.requireView(), "Add your Family Details")
        assertEquals(FamilyDetailActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun ownDetailsAddedShowTheirHoroscopeWithoutPrompts() {
        // With both details already added, the page shows no prompts to add them.
        backend.state.member.horoscopeAdded = true
        backend.state.member.familyDetailsAdded = true
        val activity = openProfile()
        assertFalse("Add your Family Details" in activity.pageTexts())
        clickText(activity.page.requireView(), "View Horoscope")
        // View Horoscope shows a dialog on the page and starts no activity.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }
}
