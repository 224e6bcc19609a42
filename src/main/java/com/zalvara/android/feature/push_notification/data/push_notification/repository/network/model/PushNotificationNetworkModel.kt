package com.zalvara.android.feature.push_notification.data.push_notification.repository.network.model

/**
 * A push message as it arrives: its extras and its payload.
 */
data class PushNotificationNetworkModel(
    val extras: Map<String, String>? = null,
    val payload: String? = null
)
