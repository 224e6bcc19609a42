package com.zalvara.android.ui.chat.meet_tab

import com.google.gson.annotations.SerializedName
import com.zalvara.android.data.network.models.MessagesModel
import com.zalvara.android.ui.chat.meet.receivers.CallType
import com.zalvara.android.ui.profile.detail.data.Profile
import displayable.DisplayableItem

/** Whether a member is online for calls now; stored by its [value]. */
enum class MeetOnlineStatus(val value: String) {
    @SerializedName("online") ONLINE("online"),
    @SerializedName("offline") OFFLINE("offline")
}

/** A member who takes calls, as the logs and online-members services send one. */
open class MeetMember(
    @SerializedName("profileid") val profileId: String = "",
    val name: String = "",
    val gender: String = "",
    val age: Int = 0,
    val location: String = "",
    val photo: String? = null,
    val video: Profile.ZalvaraMeetSettings? = null,
    val audio: Profile.ZalvaraMeetSettings? = null
) : DisplayableItem

/** A member online for calls now ("call someone now"). */
class OnlineMeetMember : MeetMember()

/** A call in the member's call logs: with whom, the call's event, and whether the member is online. */
class MeetLog(
    @SerializedName("online_status") val onlineStatus: MeetOnlineStatus? = null,
    val messages: MessagesModel? = null,
    /** The call's type, from the event's message type. */
    var callType: CallType? = null
) : MeetMember()

/** A page of the call logs, with their total. */
data class MeetLogsPage(val total: Int = 0, val logs: List<MeetLog> = emptyList())

/** A page of the online members, with their total. */
data class OnlineMembersPage(val total: Int = 0, val members: List<OnlineMeetMember> = emptyList())

/** The banner among a free member's online members: calls are a premium feature. */
object MeetUpgradeBanner : DisplayableItem

/**
 * Puts the premium banner among a free member's online members: after every [EVERY] members, or
 * after the last of a shorter list once all are loaded. The banner's places are kept while more
 * pages load.
 */
object MeetBannerInsertionHelper {
    private const val EVERY = 6
    /** The members' positions the banner follows in the list shown. */
    private val positions = mutableSetOf<Int>()

    fun insertBanners(members: List<OnlineMeetMember>, totalAvailable: Int, isPremium: Boolean): List<DisplayableItem> {
        if (isPremium || members.isEmpty()) return members
        positions += members.indices.filter { (it + 1) % EVERY == 0 }
        if (positions.isEmpty() && members.size >= totalAvailable) positions += members.lastIndex
        return members.flatMapIndexed { i, member -> if (i in positions) listOf(member, MeetUpgradeBanner) else listOf(member) }
    }

    /** A new list starts: the banner's places are worked out again. */
    fun resetForInitialPage() = positions.clear()
}

/** The call logs' part of the tab. */
sealed class MeetsLogStateViewState {
    object Loading : MeetsLogStateViewState()
    object EmptyState : MeetsLogStateViewState()
    object PermissionNotGrantedState : MeetsLogStateViewState()
    object ErrorState : MeetsLogStateViewState()
    data class MeetsLogState(val logs: List<MeetLog>) : MeetsLogStateViewState()
}

/** The online members' drawer: its title, what it shows, and whether it opens by itself. */
sealed class MeetOnlineMembersViewState {
    data class EmptyState(val title: String, val showDrawer: Boolean) : MeetOnlineMembersViewState()
    data class ErrorState(val title: String, val message: String, val showDrawer: Boolean) : MeetOnlineMembersViewState()
    data class MeetsOnlineMembersState(val items: List<DisplayableItem>, val subText: String?, val showDrawer: Boolean = false) : MeetOnlineMembersViewState()
}

/** Who the premium pitch is about: the member called and the call's type. */
data class EvriNorData(
    val displayName: String,
    val gender: String,
    val profilePic: String?,
    val profileId: String,
    val callType: CallType?
)
