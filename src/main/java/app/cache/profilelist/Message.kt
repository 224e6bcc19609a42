package app.cache.profilelist

/**
 * Error text to show on the profile list. It may be null.
 */
internal data class Message(val message: String?) : ViewEvent()
