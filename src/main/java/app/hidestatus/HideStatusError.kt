package app.hidestatus

/**
 * Sent when unhiding the member fails with the server's [message].
 */
data class HideStatusError(val message: String) : HideStatusEvent()
