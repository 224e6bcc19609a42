package app.chat.allow

/** Asks whether the member may chat with the profile [id]. */
data class AllowChatRequest(val id: String)
