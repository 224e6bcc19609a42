/*
 * Stand-in for Firebase Analytics (not served here): only the app instance id, a random id kept
 * for the process.
 */
package com.google.firebase.analytics

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseAnalytics private constructor() {
    val appInstanceId: Task<String> get() = Tasks.forResult(instanceId)

    companion object {
        private val instanceId = UUID.randomUUID().toString().replace("-", "")
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
