package app.chat.listener

/**
 * Card state asking the host to open the private chat with a profile. [data] holds the chat
 * extras (memberlogin, display_name, ChatStatus, image path and status...), passed on as intent
 * extras.
 */
data class ShowChatEvent(
    @get:JvmName("chatExtras")
    val data: Map<String, Any>
) : ProfileCardState() {

    /** The chat extras, same value as [data]. */
    fun getData(): Map<String, Any> = data

    /** Same value as [data]. */
    val profiles: Map<String, Any> get() = data

    /** Same value as [data]. */
    val payload: Map<String, Any> get() = data

    /** Same value as [data]. */
    val chatData: Map<String, Any> get() = data

    /** The member login of the profile to chat with, or "" when the extras carry none. */
    val profileId: String get() = data["memberlogin"]?.toString() ?: ""
}
