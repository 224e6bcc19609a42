package app.notify

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.data.pushdao.PushNotificationDao
import com.zalvara.android.feature.push_notification.data.push_notification.repository.dao.model.PushNotificationShownDaoModel

/**
 * Shows a push notification once: a push whose id was shown before (kept in [dao] for a week) is
 * dropped. The app's notification channels are built before the first one shows; a push names its
 * channel, else it goes to the general one. Tapping it opens the app with the push's type, profile
 * and tracking extras (what NotificationExtrasMapper reads).
 */
class PushNotifier(private val context: Context, private val dao: PushNotificationDao) {

    /** Shows the push in [data] unless it has no id or title, or was shown before; true when shown. */
    fun show(data: Map<String, String>, now: Long = System.currentTimeMillis()): Boolean {
        val id = data[KEY_ID] ?: return false
        val title = data["title"] ?: return false
        dao.deleteOlderThan(now - KEEP_MILLIS)
        if (dao.getById(id) != null) return false
        dao.insert(PushNotificationShownDaoModel(id, now))
        buildChannels()
        val channel = data["channel"]?.takeIf { it in CHANNELS.keys } ?: CHANNEL_GENERAL
        val open = context.packageManager.getLaunchIntentForPackage(context.packageName)?.apply {
            listOf("type", "pid", "tid").forEach { key -> data[key]?.let { putExtra(key, it) } }
            putExtra("amplified", data["amplified"] == "true")
        }
        val builder = ChannelBuilder(context, channel)
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle(title)
            .setContentText(data["body"].orEmpty())
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
        open?.let {
            builder.setContentIntent(PendingIntent.getActivity(context, id.hashCode(), it, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
        }
        NotificationManagerCompat.from(context).notify(id.hashCode(), builder.build())
        return true
    }

    /** Creates the app's channels (from Android 8 on; creating one again changes nothing). */
    fun buildChannels() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = context.getSystemService(NotificationManager::class.java) ?: return
        CHANNELS.forEach { (id, name) -> manager.createNotificationChannel(NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT)) }
    }

    companion object {
        const val KEY_ID = "notification_id"
        const val CHANNEL_GENERAL = "zalvara_general"
        const val CHANNEL_INTERESTS = "zalvara_interests"
        const val CHANNEL_CHAT = "zalvara_chat"
        private val CHANNELS = linkedMapOf(
            CHANNEL_GENERAL to "Updates",
            CHANNEL_INTERESTS to "Interests and acceptances",
            CHANNEL_CHAT to "Chat messages"
        )
        private const val KEEP_MILLIS = 7L * 24 * 60 * 60 * 1000
    }
}
