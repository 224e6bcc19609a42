package com.zalvara.android.feature.push_notification.data.push_notification.repository.dao.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A push notification already shown (its id), with the time it was shown.
 */
@Entity
data class PushNotificationShownDaoModel(
    @PrimaryKey val id: String,
    val createdAt: Long
)
