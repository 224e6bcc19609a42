/* Stand-in for Firebase Cloud Messaging's push message: its data payload (key/value strings). */
package com.google.firebase.messaging

class RemoteMessage(val data: Map<String, String>)
