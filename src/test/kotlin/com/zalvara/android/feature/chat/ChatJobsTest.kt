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
 * The Chats tab's listings (D1) as its view model loads them: the view model made by the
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
}
