/*
 * Checks the relationship bar on list cards and in the album screen against a fresh backend for
 * each test. Each test sets backend state for the profiles it uses (contact status, blocked,
 * premium, VIP, newly joined, experiments, remote config) and signs in. Actions come either from
 * taps on a list card's bar, reached through tapOnCard and scrollTo, or from calling the state
 * object of an album opened with openAlbum. Assertions then read the actions and calls the backend
 * recorded, each profile's new contact status, the bar's state, the dialogs shown or the activity
 * started.
 */
package com.zalvara.android.ui.relationship

import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.chat.di.Injector
import app.relationship.state.Acceptable
import app.relationship.state.MemberAcceptedState
import app.relationship.state.MemberBlockedState
import app.relationship.state.MemberConnectState
import app.relationship.state.MemberContactedState
import app.relationship.state.NotContactedPremiumState
import app.relationship.state.NotContactedState
import app.relationship.state.ProfileContactedState
import com.zalvara.android.Host
import com.telishaadi.android.R
import com.zalvara.android.data.db.RoomAppDatabase
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.ui.monetization_of_accept.premium.ItsAMatchPremiumActivity
import com.zalvara.android.ui.number_verification.NewNumberVerificationActivity
import com.zalvara.android.ui.payment.pp1_plans.PaymentPlansActivity
import com.zalvara.android.ui.profile.card.v2.ProfileCardView2
import com.zalvara.android.ui.profile.photo_album.AlbumActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import app.remoteconfig.FirebaseConfigInitializer
import org.junit.After
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowDialog
import standin.SentAction
import standin.StandInProfile
import standin.profileOf

/**
 * The relationship CTA bar and what it opens: the premium connect message, the phone
 * verification layer, the "It's a match" celebration and the recently-joined pitch and
 * the VIP consultant. The bar is a list card's, or the one of a profile's album, opened from
 * its card with the extras the card gives; the album's bar's buttons call the state's actions.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class RelationshipJobsTest {
    private val backend = Host.start()
    private val app = RuntimeEnvironment.getApplication()

    @After fun stop() = backend.stop()

    /**
     * first() throws if no backend profile has the id. Tests set contactStatus or blocked on the
     * returned object to change what the backend answers, and read it afterwards to see what an
     * action changed.
     */
    private fun profile(id: String): StandInProfile = backend.state.profiles.first { it.id == id }

    private fun signIn(premium: Boolean = false) {
        // premium is set on the backend before Host.signIn, so the sign-in sees it.
        backend.state.member.premium = premium
        Host.signIn(backend)
    }

    /** Opens the album of [id] from its card; the card's profile is stored as its list stored it. */
    private fun openAlbum(id: String): ActivityController<AlbumActivity> {
        // The insert runs on its own thread, and join() waits for it, so the row exists before the
        // album is built.
        val stored = backend.profileOf(profile(id))
        Thread { RoomAppDatabase.getDatabase(app).profileDao().insert(stored) }.apply { start(); join() }
        // These are the extras a card passes: one photo URL under the backend's url, the event
        // location, the card's mini data and tab index 0.
        val intent = Intent(app, AlbumActivity::class.java)
            .putExtra("Image_array", arrayOf("${backend.url}photos/${id}_1.png"))
            .putExtra("event_loc", "photo-profile")
            .putExtra("cardMiniData", stored.toMiniData())
            .putExtra("tabSelectedCount", 0)
        // The caller owns the returned controller and closes it with use.
        return Robolectric.buildActivity(AlbumActivity::class.java, intent).setup().also { Host.settle() }
    }

    /**
     * The value is null until the view model has a state. Tests cast it to the state they expect,
     * so any other state fails with ClassCastException.
     */
    private fun ActivityController<AlbumActivity>.state(): MemberConnectState? = get().relationshipViewModel.state.value

    /** Taps the button [id] of the bar of [profileId]'s list card, scrolled into view first. */
    private fun tapOnCard(cards: () -> Map<String, ProfileCardView2>, profileId: String, id: Int) {
        // cards is a function and is called again after the scroll, so the tap reaches the view
        // that shows the profile once the list has moved, not a view read before scrolling.
        scrollTo(cards().getValue(profileId).binding.relationshipView.findViewById(id))
        Host.tap(cards().getValue(profileId).binding.relationshipView.findViewById(id))
    }

    /** Scrolls the list holding [view] until all of [view] is on the screen, as the member would. */
    private fun scrollTo(view: View) {
        // This finds the nearest RecyclerView ancestor; first() throws if the view is in none.
        val list = generateSequence(view.parent) { it.parent }.filterIsInstance<RecyclerView>().first()
        val rect = Rect(0, 0, view.width, view.height)
        // The rect starts in the view's own coordinates and is turned into the list's. For a list
        // 640 px high and a view spanning 600 to 700, the bottom of 700 scrolls the list by 60; a
        // top of -40 scrolls it by -40.
        list.offsetDescendantRectToMyCoords(view, rect)
        if (rect.bottom > list.height) list.scrollBy(0, rect.bottom - list.height)
        if (rect.top < 0) list.scrollBy(0, rect.top)
        Host.settle(300)
    }

    /** Asserts that the latest dialog shows a text containing [text] (waiting for it a few rounds at most: some follow the stand-in's answer). */
    private fun assertDialogShows(text: String) {
        val shown = { ShadowDialog.getLatestDialog()?.let { Host.textsOf(it.window!!.decorView) } }
        // Each of up to 10 rounds settles for 1000 ms only while no text of the latest dialog
        // contains text; once it appears, the remaining rounds do nothing.
        repeat(10) { if (shown().orEmpty().none { it.contains(text) }) Host.settle(1000) }
        val texts = shown()
        // The failure message lists the texts found, or null when no dialog was shown.
        assertTrue("dialog texts: $texts", texts.orEmpty().any { it.contains(text) })
    }

    @Test
    fun connectFromTheBarReachesTheStandInAndTheBarFollows() {
        signIn()
        // The callback gets the list's activity and a function that gives the current cards by
        // profile id.
        Host.openList("matches") { _, cards ->
            tapOnCard(cards, "ZLV2001", R.id.btn_connect)
            Host.settle()
            // Exactly one action is recorded: a connect to ZLV2001 with no message.
            assertEquals(listOf(SentAction("ZLV2001", "connect", null)), backend.state.actions)
            // The backend moves the profile to member_contacted_today, and the card's bar follows
            // with MemberContactedState.
            assertEquals("member_contacted_today", profile("ZLV2001").contactStatus)
            assertTrue(cards().getValue("ZLV2001").relationshipViewModel.state.value is MemberContactedState)
        }
    }

    @Test
    fun freeMemberGetsThePlansInsteadOfAMessage() {
        signIn()
        // With the profile already contacted, a free member's card offers btn_upgrade. It opens
        // the plans with the profile id and a payment_referral extra.
        profile("ZLV2002").contactStatus = "member_contacted"
        Host.openList("matches") { activity, cards ->
            tapOnCard(cards, "ZLV2002", R.id.btn_upgrade)
            Host.settle(300)
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(PaymentPlansActivity::class.java.name, started.component?.className)
            assertEquals("ZLV2002", started.getStringExtra("profile_id"))
            assertTrue(started.hasExtra("payment_referral"))
        }
    }

    // A premium member's Connect and Remind on a list card ask for the message first.
    @Test
    fun premiumMemberConfirmsTheMessageDialogFirst() {
        // ZLV2004 is marked contacted before signIn so its card offers Remind, while ZLV2003's
        // card offers Connect.
        profile("ZLV2004").contactStatus = "member_contacted"
        signIn(premium = true)
        Host.openList("near_me") { activity, cards ->
            fun confirm(id: String, button: Int) {
                tapOnCard(cards, id, button)
                Host.settle(300)
                // Both buttons open the dialog fragment tagged Premium Connect. The test expects
                // its negative button to send the action, with a null message.
                val sheet = activity.supportFragmentManager.findFragmentByTag("Premium Connect") as DialogFragment
                Host.tap((sheet.dialog as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE))
                Host.settle()
            }
            confirm("ZLV2003", R.id.btn_connect)
            assertEquals(listOf(SentAction("ZLV2003", "connect", null)), backend.state.actions)
            confirm("ZLV2004", R.id.btn_remind)
            // The remind is checked as the last action, after the connect recorded by the first
            // confirm.
            assertEquals(SentAction("ZLV2004", "remind", null), backend.state.actions.last())
        }
    }

    @Test
    fun declineRemindAndCancelFollowTheStandIn() {
        signIn()
        profile("ZLV2003").contactStatus = "profile_contacted"
        profile("ZLV2004").contactStatus = "member_contacted"
        openAlbum("ZLV2003").use { c ->
            // the bar's decline button
            (c.state() as ProfileContactedState).contact()
            Host.settle()
        }
        openAlbum("ZLV2004").use { c ->
            // the bar's remind button
            (c.state() as MemberContactedState).restore()
            Host.settle()
        }
        // Each album is closed before the next one opens, and the two actions are recorded in that
        // order, each without a message.
        assertEquals(listOf(SentAction("ZLV2003", "decline", null), SentAction("ZLV2004", "remind", null)), backend.state.actions)
        // The backend moves ZLV2003 to member_declined and ZLV2004 to member_reminder_sent.
        assertEquals("member_declined", profile("ZLV2003").contactStatus)
        assertEquals("member_reminder_sent", profile("ZLV2004").contactStatus)
    }

    @Test
    fun aCancelOnTheDayOfTheConnectIsRefusedWithoutACall() {
        signIn()
        // member_contacted_today is the status cancel refuses here.
        profile("ZLV2005").contactStatus = "member_contacted_today"
        openAlbum("ZLV2005").use { c ->
            (c.state() as MemberContactedState).cancel()
            Host.settle(300)
            assertDialogShows("You cannot cancel your request currently.")
            // The pattern matches any path ending in /actions, so the refusal came before any
            // action call.
            assertTrue(backend.callsTo(".*/actions").isEmpty())
        }
    }

    @Test
    fun aRefusedActionGoesBackAndShowsTheServersMessage() {
        signIn()
        // blocked on the server since the card was stored
        profile("ZLV2006").blocked = true
        openAlbum("ZLV2006").use { c ->
            (c.state() as NotContactedState).connect()
            Host.settle()
            // The backend's refusal message names the blocked profile. The bar goes back to
            // NotContactedState, and the status stays not_contacted.
            assertDialogShows("Unblock Anil to do this")
            assertTrue(c.state() is NotContactedState)
            assertEquals("not_contacted", profile("ZLV2006").contactStatus)
        }
    }

    @Test
    fun unblockGoesToTheBlockedList() {
        signIn()
        profile("ZLV2007").contactStatus = "member_blocked"
        openAlbum("ZLV2007").use { c ->
            // the bar's unblock button
            (c.state() as MemberBlockedState).resetBlock()
            Host.settle()
            // single() proves exactly one call to this blocked-list path, and its data.profileids
            // holds the id being unblocked.
            val call = backend.callsTo("/api/profiles/ZLV1001/blocked").single()
            assertEquals("ZLV2007", call.body!!.asJsonObject.getAsJsonObject("data")["profileids"].asString)
        }
    }

    @Test
    fun premiumConnectSendsThePersonalMessageFromTheSheet() {
        // The experiment is set on the backend before signIn and appLaunch().run(), so both find
        // it already there.
        backend.state.experiments["CA000252"] = "B"
        signIn(premium = true)
        Injector.getInjector().appLaunch().run()
        openAlbum("ZLV2008").use { c ->
            (c.state() as NotContactedPremiumState).connect()
            Host.settle()
            val sheet = c.get().supportFragmentManager.findFragmentByTag("connect_bottomsheet") as DialogFragment
            val root = sheet.dialog!!.window!!.decorView
            // The sheet's first EditText takes the message, and its Send button sends it as the
            // connect's message.
            Host.assertShown(Host.viewsOf(root, EditText::class.java).first()).setText("Hello Sanjay, let's talk")
            Host.tap(Host.viewsOf(root, Button::class.java).first { it.text == "Send" })
            Host.settle()
            assertEquals(listOf(SentAction("ZLV2008", "connect", "Hello Sanjay, let's talk")), backend.state.actions)
        }
    }

    @Test
    fun freeMemberConnectsWithoutAMessage() {
        backend.state.experiments["CA000252"] = "B"
        signIn()
        Injector.getInjector().appLaunch().run()
        openAlbum("ZLV2009").use { c ->
            (c.state() as NotContactedState).connect()
            Host.settle()
            // A free member's connect opens no sheet and is sent with a null message.
            assertEquals(null, c.get().supportFragmentManager.findFragmentByTag("connect_bottomsheet"))
            assertEquals(listOf(SentAction("ZLV2009", "connect", null)), backend.state.actions)
        }
    }

    @Test
    fun anUnverifiedMaleMemberIsAskedToVerifyAfterAConnect() {
        // Both remote-config keys are set on the backend before fetchRemoteConfig, which waits
        // until galra_vo_allowed has a value.
        backend.state.remoteConfig["allow_galra_vo"] = "enabled"
        backend.state.remoteConfig["galra_vo_allowed"] = "enabled"
        fetchRemoteConfig("galra_vo_allowed")
        signIn()
        // The member is male, and galraVoStatus is left unset, unlike in
        // aVerifiedPhoneConnectsWithoutTheLayer.
        PreferenceUtil.getInstance(app).setPreference("logger_gender", "Male")
        openAlbum("ZLV2010").use { c ->
            (c.state() as NotContactedState).connect()
            Host.settle()
            val layer = c.get().supportFragmentManager.findFragmentByTag("layer_verify_phone_gamification") as DialogFragment
            // The layer's verify button starts number verification for a result with request code
            // 257. The connect has already been recorded.
            Host.tap(layer.dialog!!.findViewById(R.id.btn_verify))
            Host.settle(300)
            val started = shadowOf(c.get()).nextStartedActivityForResult
            assertEquals(NewNumberVerificationActivity::class.java.name, started.intent.component?.className)
            assertEquals(257, started.requestCode)
            assertEquals(listOf(SentAction("ZLV2010", "connect", null)), backend.state.actions)
        }
    }

    @Test
    fun aVerifiedPhoneConnectsWithoutTheLayer() {
        backend.state.remoteConfig["allow_galra_vo"] = "enabled"
        backend.state.remoteConfig["galra_vo_allowed"] = "enabled"
        fetchRemoteConfig("galra_vo_allowed")
        signIn()
        PreferenceUtil.getInstance(app).setPreference("logger_gender", "Male")
        // With galraVoStatus at COMPLETE, the same connect goes through without the verify layer.
        AppPreferenceHelper.getInstance(app).galraVoStatus = "COMPLETE"
        openAlbum("ZLV2011").use { c ->
            (c.state() as NotContactedState).connect()
            Host.settle()
            assertEquals(null, c.get().supportFragmentManager.findFragmentByTag("layer_verify_phone_gamification"))
            assertEquals(listOf(SentAction("ZLV2011", "connect", null)), backend.state.actions)
        }
    }

    @Test
    fun premiumAcceptCelebratesTheMatch() {
        signIn(premium = true)
        profile("ZLV2011").contactStatus = "profile_contacted"
        openAlbum("ZLV2011").use { c ->
            (c.state() as Acceptable).accept()
            Host.settle(300)
            val started = shadowOf(c.get()).nextStartedActivity
            assertEquals(ItsAMatchPremiumActivity::class.java.name, started.component?.className)
            assertEquals("Naveen", started.getStringExtra(ItsAMatchPremiumActivity.EXTRA_NAME))
        }
    }

    @Test
    fun freeMemberCannotConnectWithARecentlyJoinedMember() {
        // For a free member, a newly joined profile makes connect open the joined-recently dialog
        // instead of calling any action.
        backend.state.newlyJoined += "ZLV2012"
        signIn()
        openAlbum("ZLV2012").use { c ->
            (c.state() as NotContactedState).connect()
            Host.settle()
            assertDialogShows("joined recently")
            assertTrue(backend.callsTo(".*/actions").isEmpty())
            // The dialog's Upgrade button opens the plans with the profile id.
            Host.tap(Host.viewsOf(ShadowDialog.getLatestDialog().window!!.decorView, Button::class.java).first { it.text == "Upgrade" })
            Host.settle(300)
            val started = shadowOf(c.get()).nextStartedActivity
            assertEquals(PaymentPlansActivity::class.java.name, started.component?.className)
            assertEquals("ZLV2012", started.getStringExtra("profile_id"))
        }
    }

    // The VIP consultant from an accepted VIP match's card in a list: its call-consultant button.
    @Test
    fun vipProfileOffersTheConsultant() {
        // A VIP mark together with member_accepted gives the card a btn_call_consultant for a
        // premium member.
        backend.state.vipProfiles += "ZLV2003"
        profile("ZLV2003").contactStatus = "member_accepted"
        signIn(premium = true)
        Host.openList("near_me") { _, cards ->
            tapOnCard(cards, "ZLV2003", R.id.btn_call_consultant)
            Host.settle()
            assertDialogShows("Your consultant can reach out to Kiran")
        }
    }

    @Test
    fun otherProfilesHaveNoConsultant() {
        profile("ZLV2002").contactStatus = "member_accepted"
        signIn(premium = true)
        // Without the VIP mark, an accepted profile's album state is a MemberAcceptedState.
        openAlbum("ZLV2002").use { c -> assertTrue(c.state() is MemberAcceptedState) }
    }

    private fun fetchRemoteConfig(key: String) {
        FirebaseConfigInitializer.fetchRemoteConfig()
        // The loop polls every 20 ms until key has a non-empty value. check throws
        // IllegalStateException once 10 000 ms have passed.
        val deadline = System.currentTimeMillis() + 10_000
        while (FirebaseRemoteConfig.getInstance().getString(key).isEmpty()) {
            check(System.currentTimeMillis() < deadline) { "remote config not fetched" }
            Thread.sleep(20)
        }
    }
}
