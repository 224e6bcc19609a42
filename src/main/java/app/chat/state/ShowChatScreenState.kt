/*
 * Asks for the chat screen, passing its arguments as a map.
 */
package app.chat.state

data class ShowChatScreenState(
    val data:Map<String,Any>
):ScreenState()
