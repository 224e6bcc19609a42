package chatwindow

import app.chat.state.ReportMisuseInput
import call.CallParams
import com.telishaadi.android.R
import meetstate.MeetUiState

/** What the chat window shows. */
sealed class ActionSummary

/**
 * The chat window's state: whether the member may send ([isEnabled]), the profile's summary
 * ([about]), whether the conversation is hidden for a free member, the unread count, the error of
 * the last chat code and whether the last send failed. A hidden conversation shows the upgrade
 * banner ([showBanner], on [bannerColor]).
 */
data class ChatWindowState(
    val isEnabled: Boolean,
    val about: String,
    val shouldHideChat: Boolean,
    val unreadMessageCount: Int,
    val error: String?,
    val sendFailed: Boolean
) : ActionSummary() {
    val showBanner: Boolean get() = shouldHideChat
    val bannerColor: Int get() = R.color.chat_upgrade_banner
}

typealias ChatSummary = ChatWindowState

/** One-off events of the chat window. */
sealed class ChatWindowEvent

/** Open the report-misuse form for the profile. */
data class OpenReport(val input: ReportMisuseInput) : ChatWindowEvent()

/** Open the profile (its extras). */
data class NavigateToProfile(val profileData: Map<String, Any>) : ChatWindowEvent()

/** The member's profile is hidden: offer to unhide it. */
object UnhideProfile : ChatWindowEvent()

/** The message is on its way: clear the input. */
object ClearMessage : ChatWindowEvent()

data class ShowError(val message: String) : ChatWindowEvent()

/** Start a call of the given type with the profile. */
data class StartCall(val params: CallParams) : ShowMeetCall(params.toMeetUiState())

/** Start a call whose type the member picks. */
data class StartGenericCall(val params: CallParams) : CallEvent(params.toMeetUiState())

/** The call's profile as the window's call flow takes it (its relationship is not known here). */
private fun CallParams.toMeetUiState() = MeetUiState(
    profileId = memberLogin, displayName = displayName, about = null, photoUrl = avatarUrl,
    relationship = MeetUiState.Relationship(null), callType = callType, needsConnection = false
)

/** Start a call with the profile of the toolbar's [state] (the calls area's flow). */
open class ShowMeetCall(val state: MeetUiState) : ChatWindowEvent()

/** A call the member asked for again, e.g. after a connect. */
open class CallEvent(val state: MeetUiState) : ChatWindowEvent()

/** A free member's view contact: the premium pitch. */
data class ShowViewContactPitch(val state: MeetUiState) : ChatWindowEvent()

typealias ShowReportMisuse = OpenReport
typealias ShowStaticProfiles = NavigateToProfile
typealias MemberHiddenNotice = UnhideProfile
typealias SendingMessage = ClearMessage

/** A message the member typed, with when it was written. */
class ChatMessage(private val text: String, private val timestamp: Long = System.currentTimeMillis()) {
    fun getText(): String = text
    fun getTimestamp(): Long = timestamp
}

typealias CacheProto = ChatMessage
