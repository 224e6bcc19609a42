/*
 * Records which push notifications were shown: insert one, look one up by id (null if absent),
 * prune those older than a cutoff, or clear all.
 */
package app.data.pushdao

import com.zalvara.android.feature.push_notification.data.push_notification.repository.dao.model.PushNotificationShownDaoModel

/**
 * The push notifications already shown (implemented by [PushNotificationShownDaoImpl]).
 */
interface PushNotificationDao {
    fun insert(model: PushNotificationShownDaoModel)
    fun deleteOlderThan(date: Long)
    fun getById(id: String): PushNotificationShownDaoModel?
    fun deleteAll()
}
