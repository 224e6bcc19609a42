package app.cache.profilelist

/**
 * Error text to show on the profile list. It may be null.
 */
internal data class Message(val message: String?) : ViewEvent()

/** The message event under the name the Chats tab reads it. */
internal typealias ShowMessageEvent = Message
