package chatlist

/** The chat window's list view names the conversation's state, events and actions so. */
typealias ChatListState = chatactions.ChatHistoryState
typealias ChatListEvent = chatactions.ChatHistoryEvent
typealias MeetActionsHandler = chatactions.MeetActionsHandler
typealias ListUpdatedAction = chatactions.ListUpdatedAction
