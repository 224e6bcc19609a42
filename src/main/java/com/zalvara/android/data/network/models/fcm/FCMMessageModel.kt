package com.zalvara.android.data.network.models.fcm

/**
 * A chat message as a push (FCM) payload carries it: the message id, the sender's profile id
 * ([pid]), the text and the sender's display name, when given.
 */
data class FCMMessageModel(
    val messageId: String,
    val pid: String,
    val message: String,
    val displayName: String? = null
)
