package com.zalvara.android.ui.chat.chat.backgroundservice

import app.notify.PushNotifier
import app.session.AppLaunch
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.zalvara.android.data.db.RoomAppDatabase
import com.zalvara.android.data.network.models.fcm.FCMMessageModel
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.ui.chat.chat.data.connection.ConnectionManager
import com.zalvara.android.ui.chat.chat.db.models.MessagesData

/**
 * Receives push messages in the background. A chat payload (messageId, pid, message, displayName)
 * for the signed-in member is mapped to a chat message, stored, and published for an open chat
 * window; any other payload is a push notification, shown once (PushNotifier).
 */
class ChatMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        val messageId = data["messageId"]
        val pid = data["pid"]
        if (messageId == null || pid == null) {
            PushNotifier(this, RoomAppDatabase.getDatabase(this).pushNotificationDao()).show(data)
            return
        }
        val member = PreferenceUtil.getInstance(this).getPreference(AppLaunch.MEMBER_LOGIN)
        if (member.isNullOrBlank()) return
        val chat = FCMMessageModel(messageId, pid, data["message"].orEmpty(), data["displayName"]).toChatMessage(member)
        RoomAppDatabase.getDatabase(this).chatMessageDao().insertMessage(chat)
        ConnectionManager.getInstance().publisher.postValue(MessagesData(senderId = pid))
    }

    override fun onNewToken(token: String) {
        AppPreferenceHelper.getInstance(this).setFcmToken(token)
    }
}
