/*
 * Chat screen request for unread messages, carrying a filtered-out flag.
 */
package app.chat.state

data class ShowChatScreenUnreadMessageState(
    val data:Map<String,Any>,
    val isFilteredOut:Boolean
):ScreenState()
