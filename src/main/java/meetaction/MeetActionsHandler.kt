package meetaction

/** What the member taps on a call's row of the chat: block the profile, or call again. */
sealed class MeetRowAction

object MeetBlockAction : MeetRowAction()

object MeetStartMeetAction : MeetRowAction()

/** Carries out a call row's action. */
fun interface MeetActionsHandler {
    fun perform(action: MeetRowAction)
}
