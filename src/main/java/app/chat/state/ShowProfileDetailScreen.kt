/*
 * Asks for the profile detail screen, passing its arguments as a map.
 */
package app.chat.state

data class ShowProfileDetailScreen(
    val data:Map<String,Any>
):ScreenState()
