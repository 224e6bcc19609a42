/*
 * Runs a foreground service for a call and keeps its notification in step with the call. Each
 * start command must carry CallDetails under CallDetails.key, and the service posts the
 * notification for those details. On the first start only, it also begins collecting the manager's
 * meetScreenEvents on the main thread. A connected or outgoing call replaces the notification with
 * the ongoing form. NO_CALL removes the notification and stops the service, and onDestroy cancels
 * the collection.
 */
package com.zalvara.android.ui.chat.meet

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import app.chat.di.Injector
import com.telishaadi.android.R
import com.zalvara.android.feature.zalvara_meet_voice.presentation.voice_call.activity.VoiceCallActivity
import com.zalvara.android.ui.chat.meet.IZalvaraMeetSdkEventSource.Events.LorreVio.CallState
import com.zalvara.android.ui.chat.meet.receivers.CallType
import com.zalvara.android.ui.chat.meet.ui.CallDetails
import com.zalvara.android.ui.chat.meet.ui.FullScreenCallActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The foreground service of a call (call_details): its notification says who calls (opening the
 * call screen to answer) or that a call is going on (opening its screen), and goes once the call
 * ends.
 */
class MeetNotificationService : Service() {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private var following = false

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Without details the service returns before startForeground. START_NOT_STICKY keeps the
        // system from restarting the service after it is killed.
        val details = intent?.getParcelableExtra<CallDetails>(CallDetails.key) ?: return START_NOT_STICKY
        startForeground(NOTIFICATION_ID, notification(details))
        // Prevents a second collector when the service gets more start commands while it is
        // running.
        if (!following) {
            following = true
            val manager = Injector.getInjector().zalvaraMeetManager()
            scope.launch {
                manager.meetScreenEvents.collect { call ->
                    when (call.callState) {
                        // The state is copied into the details so that notification() sees a
                        // non-incoming state. It then builds the ongoing form under the same id,
                        // replacing the incoming notification.
                        CallState.CALL_CONNECTED, CallState.OUTGOING ->
                            getSystemService(NotificationManager::class.java).notify(NOTIFICATION_ID, notification(call.callDetails.copy(callState = call.callState)))
                        // stopForeground(true) also removes the notification before the service
                        // stops itself.
                        CallState.NO_CALL -> {
                            stopForeground(true)
                            stopSelf()
                        }
                        else -> {}
                    }
                }
            }
        }
        return START_NOT_STICKY
    }

    private fun notification(details: CallDetails): android.app.Notification {
        val manager = getSystemService(NotificationManager::class.java)
        // Notification channels exist only from API 26. Creating a channel whose id already exists
        // leaves a single channel, so calling this for each notification still keeps one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL, getString(R.string.ongoing_call), NotificationManager.IMPORTANCE_HIGH))
        }
        // Only INCOMING gives the incoming title and the "Incoming" action extra; every other
        // state is treated as ongoing.
        val incoming = details.callState == CallState.INCOMING
        // A Voice call opens VoiceCallActivity, and any other type opens FullScreenCallActivity.
        val screen = if (details.callType == CallType.Voice) VoiceCallActivity::class.java else FullScreenCallActivity::class.java
        val open = Intent(this, screen)
            .putExtra(CallDetails.key, details)
            .putExtra("action", if (incoming) "Incoming" else "Ongoing")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The two request codes keep the incoming and ongoing PendingIntents apart.
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent that has the same
        // code.
        val content = PendingIntent.getActivity(this, if (incoming) 502 else 503, open, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        return NotificationCompat.Builder(this, CHANNEL)
            .setSmallIcon(R.drawable.ic_call_accept)
            .setContentTitle(if (incoming) getString(R.string.incoming_call_from, details.profileFirstName) else getString(R.string.ongoing_call))
            .setContentText(details.profileName)
            .setContentIntent(content)
            .setOngoing(true)
            .build()
    }

    /**
     * Cancelling the scope ends the meetScreenEvents collection started in onStartCommand.
     */
    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        const val NOTIFICATION_ID = 4101
        private const val CHANNEL = "calls"

        fun stop(context: Context) = context.stopService(Intent(context, MeetNotificationService::class.java))
    }
}
