package me

/**
 * A request to open the chat with [profileItem] from the screen [origin]; [params] are the extras
 * the chat screen is opened with, filled by the navigator.
 */
data class ChatNavigationData(
    val profileItem: ChatItem,
    val origin: String,
    val params: Map<String, String?> = emptyMap()
)
