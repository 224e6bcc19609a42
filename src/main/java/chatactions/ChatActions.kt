package chatactions

/** What the member taps in the chat window (its toolbar, menus, dialogs and list). */
sealed class MeetBlockAction

/** The toolbar's meet button: block the profile from calling. */
object Meet : MeetBlockAction()

/** A call button, which needs the meet permissions first. */
object MeetAction : MeetBlockAction()

object ViewContactAction : MeetBlockAction()
object Toolbar : MeetBlockAction()
object Dismiss : MeetBlockAction()
object BlockConfirm : MeetBlockAction()
object BlockCancel : MeetBlockAction()

/** The conversation's list got its first rows or a new one at the top. */
object ListUpdatedAction : MeetBlockAction()

/** A call row's call back ([action.MeetCallAction] or [action.VideoCallAction]), for the window's view model. */
data class CallRowAction(val action: action.MeetAction) : MeetBlockAction()

/** Whether the meet permissions are granted now. */
data class PermissionResultAction(val hasPermission: Boolean) : MeetBlockAction()

/** Handles an action; false leaves it to the next handler. */
interface MeetActionsHandler {
    fun onAction(action: MeetBlockAction): Boolean

    operator fun invoke(action: MeetBlockAction): Boolean = onAction(action)
}
