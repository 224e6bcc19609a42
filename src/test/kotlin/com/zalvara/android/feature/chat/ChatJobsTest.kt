package com.zalvara.android.feature.chat

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.cache.profilelist.MultiProfileListViewModel
import app.chat.di.Injector
import com.zalvara.android.Host
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants.buddylist_accepted
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants.buddylist_my_matches
import com.zalvara.android.ui.rog.multiple_profile.ROGProfileScreeningFragment
import android.Manifest
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.telishaadi.android.R
import com.zalvara.android.feature.chat.presentation.active_chat.fragment.ActiveChatFragment
import com.zalvara.android.feature.chat.presentation.profile_chat_list_item.view.ProfileChatListItemView
import com.zalvara.android.feature.chat.presentation.profile_chat_list_item.view.v2.ProfileChatListVOIPItemView
import com.zalvara.android.model.PaymentReferralModel
import com.zalvara.android.ui.chat.member_chat.PrivateChatActivity
import com.zalvara.android.ui.main.MainActivity
import com.zalvara.android.ui.profile.detail.ProfileDetailActivity3
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.junit.Assert.assertFalse
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import profilelist.MultiProfileListState
import standin.Conversation

/**
 * The Chats tab's listings as its view model loads them: the view model made by the
 * program's own factory, its listings from the backend stand-in (the screen, ActiveChatFragment,
 * waits for the calls area). Then the paging rule (a listing's next page before the next listing)
 * and a refused answer.
 */
@RunWith(RobolectricTestRunner::class)
class ChatJobsTest {

    private val backend = Host.start()

    @After
    fun stop() = backend.stop()

    /** The Chats tab's view model, as ActiveChatFragment gets it from the injected factory, with its latest state. */
    private fun chatsViewModel(): Pair<MultiProfileListViewModel, () -> MultiProfileListState?> {
        val factory: ViewModelProvider.Factory = ROGProfileScreeningFragment().also { Injector.getInjector().inject(it) }.viewModelFactory
        val viewModel = ViewModelProvider(ViewModelStore(), factory)[MultiProfileListViewModel::class.java]
        var state: MultiProfileListState? = null
        viewModel.observeState().observeForever { state = it }
        Host.settle(3000)
        return viewModel to { state }
    }

    /** Accepts the first [accepted] profiles and gives the member a conversation with the first [chats] of them, the last one latest. */
    private fun matches(accepted: Int, chats: Int) {
        backend.state.profiles.take(accepted).forEachIndexed { i, p ->
            p.contactStatus = if (i % 2 == 0) "member_accepted" else "profile_accepted"
            if (i < chats) backend.state.conversations[p.id] = Conversation("Hello ${p.name}", i % 2 == 0, time = 1000L + i, unread = i % 3)
        }
    }

    @Test
    fun chatsTabListsActiveConversationsLatestFirstThenMyMatches() {
        Host.signIn(backend)
        matches(accepted = 3, chats = 2)
        val state = chatsViewModel().second
        val lists = state()!!.profileLists
        assertEquals(listOf("ZLV2002", "ZLV2001"), lists[buddylist_accepted]!!.profiles)
        assertEquals(listOf("ZLV2001", "ZLV2002", "ZLV2003"), lists[buddylist_my_matches]!!.profiles)
        assertTrue(lists.values.none { it.loading })
    }

    @Test
    fun pagingLoadsTheConversationsNextPageBeforeMyMatches() {
        Host.signIn(backend)
        matches(accepted = 12, chats = 12)
        val (viewModel, state) = chatsViewModel()
        assertEquals(10, state()!!.profileLists[buddylist_accepted]!!.profiles.size)
        assertTrue(state()!!.profileLists[buddylist_my_matches]?.profiles.isNullOrEmpty())

        viewModel.loadMore()
        repeat(10) { if (state()!!.profileLists[buddylist_my_matches]?.profiles.isNullOrEmpty()) Host.settle(500) }
        assertEquals(12, state()!!.profileLists[buddylist_accepted]!!.profiles.size)
        // then My Matches' first page
        assertEquals(10, state()!!.profileLists[buddylist_my_matches]!!.profiles.size)
    }

    @Test
    fun aRefusedListingEndsItsLoadingWithNoConversations() {
        Host.signIn(backend)
        matches(accepted = 2, chats = 2)
        // a session of another account: the stand-in refuses its listings
        val prefs = AppPreferenceHelper.getInstance(RuntimeEnvironment.getApplication())
        prefs.memberInfo = prefs.memberInfo.copy(memberLogin = "ZLV9999")
        val state = chatsViewModel().second
        // the tab shows its empty state instead of loading on
        val accepted = state()!!.profileLists[buddylist_accepted]!!
        assertTrue(accepted.profiles.isEmpty() && !accepted.loading)
    }

    /** Opens the home, then its Chats tab, and hands [block] the home and the tab's rows of [rowType], settled. */
    private fun <V : View> chatsTab(rowType: Class<V>, block: (MainActivity, () -> List<V>) -> Unit) {
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            Host.settle(2000)
            controller.get().binding.bottomNavigation.selectedItemId = R.id.nav_chat
            Host.settle(3000)
            val rows = { Host.viewsOf(controller.get().window.decorView, rowType) }
            // the listings' rows, or the empty state, once the listings came
            repeat(8) { if (rows().isEmpty() && controller.get().findViewById<View>(R.id.btn_view_matches)?.isShown != true) Host.settle(1000) }
            block(controller.get(), rows)
        }
    }

    private fun <V : View> List<V>.named(name: String): V = first { Host.textsOf(it).contains(name) }

    /** Long-presses [row] ([content] is its tapped layout) and returns the options it offers. */
    private fun optionsOf(content: View): Pair<AlertDialog, List<String>> {
        Host.assertShown(content).performLongClick()
        Host.settle(300)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val items = dialog.listView.adapter
        return dialog to (0 until items.count).map { items.getItem(it).toString() }
    }

    private fun choose(dialog: AlertDialog, option: String) {
        val list = dialog.listView
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == option }
        list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
        Host.settle(500)
    }

    @Test
    fun chatsTabShowsTheActiveChatsThenMyMatches() {
        Host.signIn(backend)
        matches(accepted = 3, chats = 2)
        chatsTab(ProfileChatListItemView::class.java) { home, rows ->
            // the Chats tab's first page (beside Meets)
            assertTrue(home.supportFragmentManager.findFragmentById(R.id.container)!!.childFragmentManager.fragments.any { it is ActiveChatFragment })
            val texts = Host.textsOf(home.window.decorView)
            // headers, then the latest conversation first: Ravi (ZLV2002), Arjun (ZLV2001)
            val order = listOf("Active Chats", "Ravi", "Arjun", "My Matches").map { texts.indexOf(it) }
            assertEquals(order.sorted(), order)
            assertTrue(order.none { it < 0 })
            // each with its last message; Ravi's, not read yet, with its unread count
            val ravi = Host.assertShown(rows().named("Ravi"))
            assertTrue(Host.textsOf(ravi).containsAll(listOf("Hello Ravi", "1")))
            assertTrue(Host.textsOf(rows().named("Arjun")).contains("Hello Arjun"))

            // a new conversation shows after a pull to refresh, at the top
            val third = backend.state.profiles[2]
            backend.state.conversations[third.id] = Conversation("Hi", false, time = 5000L)
            val refresh = home.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
            (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
                .get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
            Host.settle(3000)
            val after = Host.textsOf(home.window.decorView)
            assertEquals(after.indexOf("Active Chats") + 1, after.indexOf(third.name))
        }
    }

    @Test
    fun tappingAChatRowOpensThePrivateChat() {
        Host.signIn(backend)
        matches(accepted = 2, chats = 2)
        chatsTab(ProfileChatListItemView::class.java) { home, rows ->
            Host.tap(rows().named("Arjun").binding.root)
            Host.settle(500)
            val chat = shadowOf(home).nextStartedActivity
            assertEquals(PrivateChatActivity::class.java.name, chat.component!!.className)
            assertEquals("ZLV2001", chat.getStringExtra("memberlogin"))
            assertEquals("chatnow", chat.getParcelableExtra<PaymentReferralModel>("payment_referral")!!.eventLocButton)
        }
    }

    @Test
    fun withoutChatsTheEmptyStateLeadsToMyMatches() {
        Host.signIn(backend)
        chatsTab(ProfileChatListItemView::class.java) { home, rows ->
            assertTrue(rows().isEmpty())
            Host.tap(home.findViewById(R.id.btn_view_matches))
            Host.settle(1000)
            assertEquals(MainActivity.HomeTab.MATCHES, home.currentTab)
        }
    }

    @Test
    fun outsideTheVoiceCallBucketRowsOfferNoCallAndViewProfileOpensTheProfile() {
        Host.signIn(backend)
        matches(accepted = 2, chats = 2)
        chatsTab(ProfileChatListItemView::class.java) { home, rows ->
            assertFalse(home.findViewById<View>(R.id.zalvara_meet_permission).isShown)
            assertFalse(home.findViewById<View>(R.id.zalvara_meet_permission_v2).isShown)
            val (dialog, options) = optionsOf(rows().named("Arjun").binding.root)
            assertEquals(listOf("View Profile", "Block member"), options)
            choose(dialog, "View Profile")
            val page = shadowOf(home).nextStartedActivity
            assertEquals(ProfileDetailActivity3::class.java.name, page.component!!.className)
            assertEquals(arrayListOf("ZLV2001"), page.getStringArrayListExtra("profiles"))
        }
    }

    /**
     * Voice-call bucket B: the call-enabled rows, the banner asking for the call permission; a
     * row offers calls only when the profile takes them; blocking from the row reaches the server.
     */
    @Test
    fun voiceCallBucketBRowsOfferCallsOnlyToProfilesThatTakeThem() {
        Host.signIn(backend)
        backend.state.experiments["zalvara_meet_voice"] = "B"
        matches(accepted = 2, chats = 2)
        backend.state.callProfiles += "ZLV2002"
        chatsTab(ProfileChatListVOIPItemView::class.java) { home, rows ->
            assertTrue(rows().isNotEmpty())
            val banner = home.findViewById<View>(R.id.zalvara_meet_permission_v2)
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
            Host.tap(banner.findViewById(R.id.allow_button))
            Host.settle(1000)
            assertFalse(banner.isShown)

            assertEquals(listOf("Start Video Call", "Start Voice Call", "View Profile", "Block member"),
                optionsOf(rows().named("Ravi").binding.root).second)
            val (dialog, options) = optionsOf(rows().named("Arjun").binding.root)
            assertEquals(listOf("View Profile", "Block member"), options)
            choose(dialog, "Block member")
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            Host.settle(1500)
            assertTrue(backend.state.profiles.first { it.id == "ZLV2001" }.blocked)
        }
    }
}
