/*
 * Builds the data map for a notification_opened event from an intent's type, pid, tid and
 * amplified extras.
 */
package app.tracking3

import android.content.Intent
import com.zalvara.android.tracking.TrackableEvent

object NotificationExtrasMapper {
    fun extractNotificationData(intent: Intent): Map<String, Any?> {
        var notificationData = HashMap<String, Any?>()
        notificationData["type"] = intent.getStringExtra("type")
        notificationData["pid"] = intent.getStringExtra("pid")
        notificationData["tid"] = intent.getStringExtra("tid")
        // Missing string extras become null values; amplified defaults to false, and cache is
        // always the string "true".
        notificationData["amplified"] = intent.getBooleanExtra("amplified", false)
        notificationData["cache"] = "true"
        notificationData["event_type"] = TrackableEvent.notification_opened
        return notificationData;
    }
}
