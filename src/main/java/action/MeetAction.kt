package action

import com.zalvara.android.ui.chat.meet.receivers.CallType

/** What the member taps in the chat window's toolbar and menu. */
sealed class MeetAction

/** A call of the given type. */
class MeetCallAction(private val type: CallType) : MeetAction() {
    fun getType(): CallType = type
}

object VideoCallAction : MeetAction()
object GenericCallAction : MeetAction()
object ViewContactTooltipAction : MeetAction()
object AudioCallTooltipAction : MeetAction()
object ShowStaticProfilesAction : MeetAction()
object BlockProfileAction : MeetAction()
object ReportMisuseAction : MeetAction()

/** Handles an action; false leaves it to the next handler. */
interface MeetActionsHandler {
    fun handleAction(action: MeetAction): Boolean
}
