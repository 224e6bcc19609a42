/*
 * Stand-in for Firebase Cloud Messaging's service (not used from its AAR here: it needs the Play
 * services chain that the other Firebase stand-ins replace). The device hands each push message
 * to the app's subclass through onMessageReceived, and a new push token through onNewToken.
 */
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

abstract class FirebaseMessagingService : Service() {

    open fun onMessageReceived(message: RemoteMessage) {}

    open fun onNewToken(token: String) {}

    override fun onBind(intent: Intent?): IBinder? = null
}
