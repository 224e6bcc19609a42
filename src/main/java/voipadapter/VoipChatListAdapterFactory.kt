package voipadapter

import app.voip.tracking.MeetVOIPTracker
import chatactions.MeetActionsHandler
import chatadapter.ChatListAdapter

/** The conversation's rows for members with voice calls; call rows are not in the tree, so messages only. */
object VoipChatListAdapterFactory {
    fun create(actions: MeetActionsHandler, meetTrackerVOIP: MeetVOIPTracker): ChatListAdapter = ChatListAdapter()
}
