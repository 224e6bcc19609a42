package voipadapter

import app.voip.tracking.MeetVOIPTracker
import chat.meet.delegates.createMeetActionsDelegate
import chat.meet.delegates.createPaidMeetActionsDelegate
import chatactions.MeetActionsHandler
import chatadapter.ChatListAdapter
import chatadapter.forCallRows
import chatadapter.forMeetRows
import lorrevio.createCallMissedDelegate

/** The conversation's rows for members with voice calls: messages, and call rows that call back with the call's type. */
object VoipChatListAdapterFactory {
    fun create(actions: MeetActionsHandler, meetTrackerVOIP: MeetVOIPTracker): ChatListAdapter = ChatListAdapter(
        createMeetActionsDelegate(actions.forMeetRows()),
        createCallMissedDelegate(actions.forCallRows()),
        createPaidMeetActionsDelegate(actions.forMeetRows(), meetTrackerVOIP)
    )
}
