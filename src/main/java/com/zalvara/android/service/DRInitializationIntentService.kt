package com.zalvara.android.service

import android.app.IntentService
import android.content.Intent
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.zalvara.android.model.daily_recommendation.RenvaNiaWork

/**
 * Started once when daily recommendations are first scheduled: queues an immediate refresh of the
 * recommendations, so they are ready before the periodic work first runs.
 */
@Suppress("DEPRECATION")
class DRInitializationIntentService : IntentService("DRInitializationIntentService") {

    @Deprecated("IntentService callback")
    override fun onHandleIntent(intent: Intent?) {
        WorkManager.getInstance(applicationContext)
            .enqueue(OneTimeWorkRequest.Builder(RenvaNiaWork::class.java).build())
    }
}
