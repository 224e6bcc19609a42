package pushnotification

/**
 * A push message as the app handles it.
 */
data class PushNotificationData(
    val extras: Map<String, String>?,
    val payload: String?
)
