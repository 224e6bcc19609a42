package com.zalvara.android.ui.chat.meet_tab

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.telishaadi.android.R
import com.zalvara.android.Host
import com.zalvara.android.feature.chat.presentation.profile_chat_list_item.view.v2.ProfileChatListVOIPItemView
import com.zalvara.android.feature.zalvara_meet_voice.presentation.voice_call.activity.VoiceCallActivity
import com.zalvara.android.model.EvriNorProfileData
import com.zalvara.android.ui.chat.meet.ui.CallDetails
import com.zalvara.android.ui.chat.meet.ui.FullScreenCallActivity
import com.zalvara.android.ui.chat.member_chat.PrivateChatActivity
import com.zalvara.android.ui.main.MainActivity
import com.zalvara.android.ui.payment.pp1_plans.PaymentPlansActivity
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
import standin.Conversation
import standin.StandInState
import standin.saveCall
import java.io.File
import android.os.Looper
import java.time.Duration

/**
 * The Meets tab (the call logs and the members online for calls, beside the Chats tab) and the
 * calls' rows in the chat window (missed, declined and ended calls with their call back). A
 * premium member calls; a free member gets the premium pitch or the plans.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class MeetsJobsTest {

    private val backend = Host.start()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() = backend.stop()

    private fun signIn(premium: Boolean, permissions: Boolean = true) {
        backend.state.member.premium = premium
        Host.signIn(backend)
        if (permissions) shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
    }

    /** Arjun (ZLV2001), an accepted match who takes voice calls only, and Ravi (ZLV2002), who takes video calls and is online. */
    private fun membersWhoTakeCalls() {
        val (arjun, ravi) = backend.state.profiles.take(2)
        arjun.contactStatus = "member_accepted"
        backend.state.callProfiles += listOf(arjun.id, ravi.id)
        backend.state.voiceOnlyCallProfiles += arjun.id
        backend.state.meetOnline += ravi.id
    }

    private fun View.texts() = Host.textsOf(this)

    private fun View.button(text: String) = Host.viewsOf(this, Button::class.java).first { it.text.toString() == text }

    /** The home's Chats tab, then its Meets tab: [block] gets the home and the Meets screen. */
    private fun meetsTab(block: (MainActivity, View) -> Unit) = Robolectric.buildActivity(MainActivity::class.java).setup().use { home ->
        Host.settle(2000)
        home.get().binding.bottomNavigation.selectedItemId = R.id.nav_chat
        Host.settle(2000)
        val tab = home.get().findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!
        assertEquals("Meets", tab.text)
        tab.select()
        // the pager's scroll to the page, frame by frame (it scrolls as it draws)
        val root = home.get().window.decorView
        val frame = Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888))
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); root.draw(frame) }
        Host.settle(2000)
        val meets = home.get().supportFragmentManager.findFragmentById(R.id.container)!!
            .childFragmentManager.fragments.filterIsInstance<MeetsFragment>().single()
        block(home.get(), meets.requireView())
    }

    @Test
    fun theMeetsTabShowsTheCallLogsAndWhoIsOnlineAndAPremiumMemberCalls() {
        signIn(premium = true)
        membersWhoTakeCalls()
        backend.state.saveCall(StandInState.CallLog("c1", "ZLV2001", "Voice", "00:00", "no_answer"))
        meetsTab { home, meets ->
            // the drawer of who is online opens by itself (a short list), the logs below it
            assertTrue("1 Members online for Meets" in meets.texts())
            assertTrue(listOf("Arjun", "Missed voice call").all { it in meets.texts() })
            screenshot(home.window.decorView, "meets_tab")
            // Ravi, online, takes video calls: a video call to him
            Host.tap(meets.findViewById<View>(R.id.rv_online_members).button(home.getString(R.string.meets_call_now)))
            Host.settle(1500)
            val video = shadowOf(home).nextStartedActivity
            assertEquals(FullScreenCallActivity::class.java.name, video.component!!.className)
            assertEquals("ZLV2002", video.getParcelableExtra<CallDetails>(CallDetails.key)!!.profileId)
            // Arjun's missed voice call: called back with a voice call
            Host.tap(meets.findViewById<View>(R.id.rv_meet_logs).button(home.getString(R.string.call_back)))
            Host.settle(1500)
            val voice = shadowOf(home).nextStartedActivity
            assertEquals(VoiceCallActivity::class.java.name, voice.component!!.className)
            assertEquals("ZLV2001", voice.getParcelableExtra<CallDetails>(CallDetails.key)!!.profileId)
        }
    }

    @Test
    fun aFreeMemberGetsThePremiumPitchForAnOnlineMemberAndTheBannerOffersThePlans() {
        signIn(premium = false)
        membersWhoTakeCalls()
        backend.state.experiments["CA000252"] = "B"
        meetsTab { home, meets ->
            val online = meets.findViewById<View>(R.id.rv_online_members)
            Host.tap(online.button(home.getString(R.string.upgrade_to_call)))
            Host.settle(1000)
            val pitch = home.supportFragmentManager.fragments.single { it.tag == "pitch_1" || it.tag == "pitch_2" }
            val data = pitch.requireArguments().getParcelable<EvriNorProfileData>("pitch_data_holder")!!
            assertEquals("online_members_zalvara_meet" to "ZLV2002", data.paymentSource to data.memberLogin)
            assertTrue(shadowOf(home).nextStartedActivity == null)
            // the banner among the online members: the plans
            Host.tap(online.button(home.getString(R.string.meets_upgrade)))
            Host.settle(500)
            assertEquals(PaymentPlansActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun withoutCallsTheLogsAskForTheCallPermissionsAndNobodyOnlineIsSaid() {
        signIn(premium = true, permissions = false)
        meetsTab { home, meets ->
            assertTrue(home.getString(R.string.meets_allow_calls) in meets.texts())
            assertTrue(home.getString(R.string.meets_nobody_online) in meets.texts())
            Host.tap(meets.findViewById(R.id.btn_allow_calls))
            Host.settle(500)
            val asked = shadowOf(home).lastRequestedPermission
            shadowOf(app).grantPermissions(*asked.requestedPermissions)
            home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
            Host.settle(2000)
            // allowed: the member is signed up for calls, and the logs say there are none yet
            assertTrue("ZLV1001" in backend.state.meetLogins)
            assertTrue(home.getString(R.string.meets_no_calls) in meets.texts())
            assertFalse(meets.findViewById<View>(R.id.btn_allow_calls).isShown)
        }
    }

    /** Arjun's chat window, opened from his row in the Chats tab (voice calls' bucket B). */
    private fun chatWithArjun(block: (PrivateChatActivity) -> Unit) {
        backend.state.experiments["zalvara_meet_voice"] = "B"
        backend.state.conversations["ZLV2001"] = Conversation("See you", false, time = 1004L)
        lateinit var intent: Intent
        Robolectric.buildActivity(MainActivity::class.java).setup().use { home ->
            Host.settle(2000)
            home.get().binding.bottomNavigation.selectedItemId = R.id.nav_chat
            Host.settle(3000)
            val arjun = { Host.viewsOf(home.get().window.decorView, ProfileChatListVOIPItemView::class.java).firstOrNull { "Arjun" in Host.textsOf(it) } }
            repeat(8) { if (arjun() == null) Host.settle(1000) } // his row, once the listings came
            val row = arjun()!!
            Host.tap(row.binding.root)
            Host.settle(500)
            intent = shadowOf(home.get()).nextStartedActivity
        }
        Robolectric.buildActivity(PrivateChatActivity::class.java, intent).setup().use { Host.settle(2000); block(it.get()) }
    }

    @Test
    fun aCallsRowInTheChatCallsBackAndAFreeMembersRowsOfferThePlans() {
        signIn(premium = true)
        membersWhoTakeCalls()
        backend.state.saveCall(StandInState.CallLog("c1", "ZLV2001", "Voice", "00:00", "no_answer"))
        chatWithArjun { chat ->
            val list = chat.findViewById<View>(R.id.chat_list)
            assertTrue("Missed voice call" in list.texts())
            screenshot(chat.window.decorView, "chat_call_row")
            Host.tap(list.button(chat.getString(R.string.call_back)))
            Host.settle(2000)
            val call = shadowOf(chat).nextStartedActivity
            assertEquals(VoiceCallActivity::class.java.name, call.component!!.className)
            assertEquals("ZLV2001", call.getParcelableExtra<CallDetails>(CallDetails.key)!!.profileId)
        }
        // a free member (with a premium Arjun, so the conversation shows): a missed call's row and an
        // ended call's row both open the plans instead of calling
        signIn(premium = false)
        backend.state.profiles.first().premium = true
        backend.state.saveCall(StandInState.CallLog("c2", "ZLV2001", "Voice", "02:10", "hangup"))
        chatWithArjun { chat ->
            val list = chat.findViewById<View>(R.id.chat_list)
            assertTrue(listOf("Missed voice call", "Voice call ended").all { it in list.texts() })
            Host.tap(list.button(chat.getString(R.string.upgrade_to_call)))
            Host.settle(500)
            assertEquals(PaymentPlansActivity::class.java.name, shadowOf(chat).nextStartedActivity.component!!.className)
            Host.tap(Host.viewsOf(list, Button::class.java).first { it.id == R.id.btnStartAMeet })
            Host.settle(500)
            assertEquals(PaymentPlansActivity::class.java.name, shadowOf(chat).nextStartedActivity.component!!.className)
        }
    }

    private fun screenshot(root: View, name: String) {
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screenshots/$name.png").apply { parentFile!!.mkdirs() }.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
