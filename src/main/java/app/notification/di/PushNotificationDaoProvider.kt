/*
 * Supplies the push notification DAO by asking the given Room database for it, adding nothing
 * else.
 */
package app.notification.di

import app.data.pushdao.PushNotificationDao as BasePushNotificationDao
import com.zalvara.android.data.db.RoomAppDatabase

class PushNotificationDaoProvider {
    fun providePushNotificationDao(db: RoomAppDatabase): BasePushNotificationDao {
        return db.pushNotificationDao()
    }
}
