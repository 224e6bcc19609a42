/*
 * Stand-in for the app's backend: the chat area. The member's conversations are kept in
 * [StandInState.conversations]; the Chats tab's listing of active conversations
 * ("buddylist_accepted", served by the listing route with the other listings) is derived from them:
 * the accepted matches the member has a conversation with, the latest first. The profiles in
 * [StandInState.callProfiles] take calls (their call settings).
 */
package standin

import com.zalvara.android.ui.profile.detail.data.Profile
import com.zalvara.android.ui.profile.detail.data.chat.Chat

/** A conversation of the member with another member: its last message, who sent it and when, and how many messages the member has not read. */
data class Conversation(val lastMessage: String, val fromMember: Boolean, val time: Long = System.currentTimeMillis(), val unread: Int = 0)

/** The active conversations' profiles: accepted matches with a conversation, not blocked, the latest first. */
fun StandInState.activeChats(): List<StandInProfile> = conversations.entries.sortedByDescending { it.value.time }
    .mapNotNull { profile(it.key) }
    .filter { !it.blocked && it.contactStatus in listOf("member_accepted", "profile_accepted") }

/**
 * [profile] with what the chat adds: the member's conversation with [p], when there is one (its
 * last message, unread count and whether the window hides it), and its call settings (a profile in [StandInState.callProfiles]
 * takes video and voice calls).
 */
fun BackendStandIn.withChat(p: StandInProfile, profile: Profile): Profile {
    val calls = Profile.ZalvaraMeetSettings(status = "on", canMeet = true).takeIf { p.id in state.callProfiles }
    val c = state.conversations[p.id]
    // between two free members the chat window hides the conversation from the member until one of them pays
    val chat = c?.let { Chat(unreadChatCount = it.unread, unreadMessagesCount = it.unread, hideMessageInWindow = !state.member.premium && !p.premium) }
    val me = state.member.memberlogin
    return profile.copy(zalvaraMeetSettings = calls?.takeIf { p.id !in state.voiceOnlyCallProfiles } ?: profile.zalvaraMeetSettings, audioMeetSettings = calls ?: profile.audioMeetSettings,
        chat = chat ?: profile.chat).also {
        it.lastMessage = c?.let { c -> Profile.LastMessage(id = "${p.id}-${c.time}", sender = if (c.fromMember) me else p.id,
            receiver = if (c.fromMember) p.id else me, message = c.lastMessage, type = "text", time = c.time) } ?: profile.lastMessage
    }
}
