package com.zalvara.android.data.Dao.notification

import androidx.room.Dao

/** Room access to the stored interest (EOI) notifications (no queries used yet). */
@Dao
interface NotificationDao
