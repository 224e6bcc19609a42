package com.zalvara.android.feature.chat

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.telishaadi.android.R
import com.zalvara.android.feature.chat.presentation.profile_chat_list_item.view.ProfileChatListItemView
import com.zalvara.android.ui.chat.member_chat.PrivateChatActivity
import com.zalvara.android.ui.payment.pp1_plans.PaymentPlansActivity
import com.zalvara.android.ui.report_misuse.ReportMisuseActivity
import com.zalvara.android.ui.hide_delete_my_profile.HideDeleteProfileActivity
import com.zalvara.android.ui.view_contact.ViewContactDialogFragment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import standin.Conversation
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.cache.profilelist.MultiProfileListViewModel
import app.chat.di.Injector
import app.chat.dialog.EventJourney
import chat.window.viewmodel.ChatWindowViewModel
import chatactions.ChatActionViewModel
import chatactions.ChatHistoryState
import chatwindow.ChatMessage
import chatwindow.ChatSummary
import chatwindow.ChatWindowEvent
import chatwindow.ClearMessage
import chatwindow.ShowError
import com.zalvara.android.Host
import com.zalvara.android.data.db.RoomAppDatabase
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.feature.chat.presentation.profile_chat_list_item.viewmodel.MessageStatus
import com.zalvara.android.ui.rog.multiple_profile.ROGProfileScreeningFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import com.calbelia.services.CACommonService
import com.zalvara.android.ui.main.MainActivity
import org.robolectric.RuntimeEnvironment
import standin.HistoryMessage

/**
 * The one-to-one chat window as its view model runs it: the view model from the program's own
 * factory, for a profile the Chats tab listed, answered by the backend stand-in. Then the
 * allow-chat gate's outcomes (upgrade, a refusal code, an unauthorised session, a refused call).
 * Then the screen (ChatWindowFragmentV2 in PrivateChatActivity), opened by a Chats tab row: the
 * history, sending what is typed and its length rule, the upgrade strip, blocking and view contact
 * from the menu, unhiding from the relationship bar.
 */
@RunWith(RobolectricTestRunner::class)
class ChatWindowJobsTest {

    private val backend = Host.start()

    private var service: ServiceController<CACommonService>? = null

    /** The observers the test added, removed at its end: the window's sources follow the process-wide chat publisher. */
    private val observers = mutableListOf<() -> Unit>()

    private fun <T> LiveData<T>.follow(onChanged: (T) -> Unit) {
        val observer = Observer<T> { onChanged(it) }
        observeForever(observer)
        observers += { removeObserver(observer) }
    }

    @After
    fun stop() {
        observers.forEach { it() }
        service?.destroy()
        backend.stop()
    }

    private val factory: ViewModelProvider.Factory by lazy {
        ROGProfileScreeningFragment().also { Injector.getInjector().inject(it) }.viewModelFactory
    }

    /** Signs in ([premium] or free) with an accepted match, ZLV2001; the Chats tab lists it under My Matches (and stores its profile). */
    private fun chatWithMatch(premium: Boolean) {
        backend.state.member.premium = premium
        Host.signIn(backend)
        val p = backend.state.profiles.first()
        p.contactStatus = "member_accepted"
        ViewModelProvider(ViewModelStore(), factory)[MultiProfileListViewModel::class.java].observeState().follow { }
        Host.settle(3000)
    }

    private class Window(val viewModel: ChatWindowViewModel, val states: List<ChatSummary>, val events: MutableList<ChatWindowEvent>)

    /** The chat window's view model for [profileId], as the window sets it up, with what it published. */
    private fun window(profileId: String = "ZLV2001"): Window {
        val viewModel = ViewModelProvider(ViewModelStore(), factory)[ChatWindowViewModel::class.java]
        val states = mutableListOf<ChatSummary>()
        val events = mutableListOf<ChatWindowEvent>()
        viewModel.observeState().follow { (it as? ChatSummary)?.let(states::add) }
        viewModel.observeEvents().follow { events += it }
        viewModel.eventJourney = EventJourney(source = "chat")
        viewModel.setProfileId(profileId)
        Host.settle(1500)
        return Window(viewModel, states, events)
    }

    private fun Window.send(text: String) {
        viewModel.sendMessage(ChatMessage(text))
        Host.settle(1500)
    }

    private fun storedMessages(): List<chat.message.model.ChatMessage> {
        var messages = emptyList<chat.message.model.ChatMessage>()
        Thread { messages = RoomAppDatabase.getDatabase(RuntimeEnvironment.getApplication()).chatMessageDao().getAll("ZLV1001") }.apply { start(); join() }
        return messages
    }

    /** The chat window's conversation for ZLV2001, as the window sets it up and resumes it, with its latest state. */
    private fun history(): Pair<ChatActionViewModel, () -> ChatHistoryState?> {
        val viewModel = ViewModelProvider(ViewModelStore(), factory)[ChatActionViewModel::class.java]
        var state: ChatHistoryState? = null
        viewModel.observeState().follow { state = it }
        viewModel.setProfileId("ZLV2001")
        viewModel.onResume()
        Host.settle(1500)
        return viewModel to { state }
    }

    @Test
    fun historyShowsTheLatestPageThenTheOlderOneByItsCutoff() {
        chatWithMatch(premium = false)
        backend.state.chatMessages["ZLV2001"] = (1..25).map {
            HistoryMessage("m$it", if (it % 2 == 0) "ZLV1001" else "ZLV2001", if (it % 2 == 0) "ZLV2001" else "ZLV1001", "Message $it", 1000L + it)
        }.toMutableList()
        val (viewModel, state) = history()
        assertEquals((6..25).map { "Message $it" }, state()!!.items.map { it.messageText })

        viewModel.onResume()
        Host.settle(1500)
        assertEquals("1006", backend.callsTo("/api/chats/ZLV1001/ZLV2001/messages").last().query["cutoff"])
        assertEquals((1..25).map { "Message $it" }, state()!!.items.map { it.messageText })
    }

    @Test
    fun chatWindowSendsATextMessageOverTheChatConnection() {
        chatWithMatch(premium = true)
        // the home, signed in, starts the chat connection
        Robolectric.buildActivity(MainActivity::class.java).setup()
        service = Robolectric.buildService(CACommonService::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedService).create().startCommand(0, 1)
        repeat(40) { if (backend.state.chatLogins.isEmpty()) Host.settle(200) }
        val w = window()
        assertTrue(w.states.last().isEnabled)
        assertTrue(w.states.last().about.isNotBlank())

        w.send("Hello, how are you?")
        assertEquals(1, backend.callsTo("/api/chats/ZLV1001/ZLV2001/allow").size)
        // the input is cleared; the chat server got the message, and the conversation keeps it as sent
        assertTrue(ClearMessage in w.events)
        assertEquals("Hello, how are you?", backend.state.chatSent.single { it.to == "ZLV2001" }.text)
        val message = storedMessages().single()
        assertEquals(listOf("ZLV1001", "ZLV2001", "Hello, how are you?"), listOf(message.from, message.to, message.messageText))
        assertEquals(MessageStatus.SENT, message.status)
    }

    @Test
    fun allowChatGateUpgradeRefusalsAndUnauthorisedSession() {
        // a free member: the upgrade code fails the send
        chatWithMatch(premium = false)
        window().apply {
            send("Hi")
            assertTrue(states.last().sendFailed)
        }
        // a premium member who blocked the profile: refused (151), with its message, sending disabled
        backend.state.member.premium = true
        backend.state.profiles.first().blocked = true
        window().apply {
            send("Hi")
            assertEquals("You cannot chat with this member: one of you has blocked the other.", states.last().error)
            assertFalse(states.last().isEnabled)
            // sending stays off: the next message does not reach the service
            val asked = backend.callsTo("/api/chats/ZLV1001/ZLV2001/allow").size
            send("Hi again")
            assertEquals(asked, backend.callsTo("/api/chats/ZLV1001/ZLV2001/allow").size)
        }
        // a session that is not the member's: refused without a code's text, so the generic error shows
        backend.state.profiles.first().blocked = false
        PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).setPreference("logger_memberlogin", "ZLV9999")
        window().apply {
            send("Hi")
            assertTrue(ShowError("Your message could not be sent") in events)
        }
        assertTrue(storedMessages().isEmpty())
    }

    @Test
    fun refusedAnswersSendNothingAndShowNoHistory() {
        chatWithMatch(premium = true)
        // the allow-chat service does not know the profile (404): nothing is sent, nothing fails
        backend.state.profiles.removeIf { it.id == "ZLV2001" }
        window().apply {
            send("Hi")
            assertFalse(states.last().sendFailed)
            assertTrue(states.last().isEnabled)
        }
        assertTrue(storedMessages().isEmpty())
        // the history of a session that is not the member's is refused: the window keeps the error, and no message
        val prefs = AppPreferenceHelper.getInstance(RuntimeEnvironment.getApplication())
        prefs.memberInfo = prefs.memberInfo.copy(memberLogin = "ZLV9999")
        val state = history().second
        assertTrue(state()!!.error != null && state()!!.items.isEmpty())
    }

    /** Arjun (ZLV2001), an accepted match with a conversation: the Chats tab's row opens the chat screen with the intent it sends. */
    private fun openChat(): ActivityController<PrivateChatActivity> {
        val p = backend.state.profiles.first()
        p.contactStatus = "member_accepted"
        backend.state.conversations[p.id] = Conversation("See you", false, time = 1004L)
        lateinit var intent: Intent
        Robolectric.buildActivity(MainActivity::class.java).setup().use { home ->
            Host.settle(2000)
            home.get().binding.bottomNavigation.selectedItemId = R.id.nav_chat
            Host.settle(3000)
            val arjun = { Host.viewsOf(home.get().window.decorView, ProfileChatListItemView::class.java).firstOrNull { "Arjun" in Host.textsOf(it) } }
            repeat(8) { if (arjun() == null) Host.settle(1000) } // his row, once the listings came
            val row = arjun()!!
            Host.tap(row.binding.root)
            Host.settle(500)
            intent = shadowOf(home.get()).nextStartedActivity
        }
        return Robolectric.buildActivity(PrivateChatActivity::class.java, intent).setup().also { Host.settle(2000) }
    }

    private fun View.text(text: String): TextView = Host.viewsOf(this, TextView::class.java).single { it.text.toString() == text }

    private fun PrivateChatActivity.send(text: String) {
        findViewById<EditText>(R.id.msgtext).setText(text)
        Host.tap(findViewById(R.id.send_button))
        Host.settle(1500)
    }

    @Test
    fun chatScreenShowsTheHistoryAndSendsWhatIsTyped() {
        backend.state.member.premium = true
        Host.signIn(backend)
        backend.state.chatMessages["ZLV2001"] = (1..3).map {
            HistoryMessage("m$it", if (it == 2) "ZLV1001" else "ZLV2001", if (it == 2) "ZLV2001" else "ZLV1001", "Message $it", 1000L + it)
        }.toMutableList()
        openChat().use { controller ->
            val chat = controller.get()
            val screen = chat.window.decorView
            assertEquals("Arjun", chat.supportActionBar!!.title)
            (1..3).forEach { Host.assertShown(screen.text("Message $it")) }

            // sent through the allow-chat gate; the input is cleared and the message kept (pending: no chat connection here)
            chat.send("  Hello Arjun ")
            assertEquals(1, backend.callsTo("/api/chats/ZLV1001/ZLV2001/allow").size)
            assertEquals("", chat.findViewById<EditText>(R.id.msgtext).text.toString())
            assertEquals(1, storedMessages().count { it.messageText == "Hello Arjun" })
            Host.assertShown(screen.text("Hello Arjun"))
        }
    }

    @Test
    fun sendingTakesOneTo1023Characters() {
        backend.state.member.premium = true
        Host.signIn(backend)
        openChat().use { controller ->
            val chat = controller.get()
            val asked = { backend.callsTo("/api/chats/ZLV1001/ZLV2001/allow").size }
            chat.send("   ")
            chat.send("x".repeat(1024))
            assertEquals(0, asked())
            chat.send("x".repeat(1023))
            assertEquals(1, asked())
        }
    }

    @Test
    fun aFreeMemberIsOfferedTheUpgradeForAHiddenConversationAndAFailedSend() {
        Host.signIn(backend)
        openChat().use { controller ->
            val chat = controller.get()
            // between two free members the history hides the conversation: the banner offers the plans
            Host.tap(chat.findViewById<TextView>(R.id.both_party_pay_upgrade_banner))
            assertEquals(PaymentPlansActivity::class.java.name, shadowOf(chat).nextStartedActivity.component!!.className)
            // the member's message is not sent: the strip offers the plans
            chat.send("Hi")
            Host.tap(chat.findViewById(R.id.upgrade_button))
            assertEquals(PaymentPlansActivity::class.java.name, shadowOf(chat).nextStartedActivity.component!!.className)
            assertTrue(storedMessages().none { it.messageText == "Hi" })
        }
    }

    @Test
    fun theMenuBlocksTheProfileOrReportsIt() {
        backend.state.member.premium = true
        Host.signIn(backend)
        openChat().use { controller ->
            val chat = controller.get()
            val menu = chat.findViewById<Toolbar>(R.id.toolbar).menu
            fun block(report: Boolean) {
                menu.performIdentifierAction(R.id.action_block, 0)
                val dialog = ShadowDialog.getLatestDialog() as AlertDialog
                dialog.findViewById<CheckBox>(R.id.chk_report_misuse)!!.isChecked = report
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
                Host.settle(1500)
            }
            // "also report" ticked: the misuse report's form
            block(report = true)
            assertEquals(ReportMisuseActivity::class.java.name, shadowOf(chat).nextStartedActivity.component!!.className)
            block(report = false)
            assertTrue(backend.state.profiles.first { it.id == "ZLV2001" }.blocked)
        }
    }

    @Test
    fun viewContactFromTheMenuShowsTheContactToAPremiumMemberAndThePlansToAFreeOne() {
        fun viewContact(premium: Boolean, check: (PrivateChatActivity) -> Unit) {
            backend.state.member.premium = premium
            Host.signIn(backend)
            openChat().use { controller ->
                controller.get().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_view_contact, 0)
                // the plans (free) or the confirmation (premium), once the contact's state came
                repeat(10) { if (shadowOf(controller.get()).peekNextStartedActivity() == null && (ShadowDialog.getLatestDialog() as? android.app.AlertDialog)?.isShowing != true) Host.settle(1000) }
                check(controller.get())
            }
        }
        // a free member gets the view-contact pitch: the plans; no contact is asked for
        viewContact(premium = false) { chat ->
            val plans = shadowOf(chat).nextStartedActivity
            assertEquals(PaymentPlansActivity::class.java.name, plans.component!!.className)
            assertEquals("app_chat_viewcontact", plans.getStringExtra(PaymentPlansActivity.EXTRA_SOURCE))
        }
        assertTrue(backend.callsTo("/api/profiles/ZLV1001/contact/.*").isEmpty())
        // a premium member confirms, and sees the number the stand-in gave
        viewContact(premium = true) { chat ->
            Host.tap((ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
            val shown = { (chat.supportFragmentManager.findFragmentByTag("View Contact") as? ViewContactDialogFragment)?.dialog?.findViewById<TextView>(R.id.tv_mobile_number)?.text.isNullOrEmpty().not() }
            repeat(10) { if (!shown()) Host.settle(1000) }
            val dialog = (chat.supportFragmentManager.findFragmentByTag("View Contact") as ViewContactDialogFragment).dialog!!
            assertEquals("+91 98480 22001", Host.assertShown(dialog.findViewById<TextView>(R.id.tv_mobile_number)).text.toString())
            assertEquals(1, backend.callsTo("/api/profiles/ZLV1001/contact/ZLV2001").size)
        }
    }

    @Test
    fun aMemberWhoHidTheirProfileUnhidesItFromTheWindow() {
        Host.signIn(backend)
        backend.state.hiddenFor = "1 week"
        PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).setPreference("hidden_status", "1 week")
        openChat().use { controller ->
            // the relationship bar's unhide opens the member's hide screen, whose unhide reaches the stand-in
            Host.tap(controller.get().findViewById(R.id.btn_unhide))
            val hide = shadowOf(controller.get()).nextStartedActivity
            Robolectric.buildActivity(HideDeleteProfileActivity::class.java, hide).setup().use { screen ->
                Host.settle(300)
                Host.tap(Host.viewsOf(screen.get().window.decorView, Button::class.java).first { it.text == "Unhide" })
                Host.settle()
            }
            assertEquals(null, backend.state.hiddenFor)
        }
    }
}
