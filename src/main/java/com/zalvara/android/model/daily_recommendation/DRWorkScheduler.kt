/*
 * Registers and cancels background refresh jobs for daily recommendations through WorkManager. Two
 * private builders enqueue RenvaNiaWork as unique periodic work under separate names. One runs
 * every three hours and needs a network connection. The other runs every hour and needs charging,
 * a connection and, from API 23 on, an idle device. Both carry the same worker_dr tag, and
 * deScheduleDRWorker removes both names and then anything still carrying that tag.
 */
package com.zalvara.android.model.daily_recommendation

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.lifecycle.LifecycleOwner
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.zalvara.android.service.DRInitializationIntentService
import java.util.concurrent.TimeUnit

object DRWorkScheduler {
    private val Tag: String = "DRWORK"

    const val UNIQUE_IDLE_WORK: String = "dr_hourly_idle_work"

    fun smartSchedule(owner: LifecycleOwner, context: Context) {
    }
    private fun scheduleWorkPeriodicallyInGivenHours() {
        var constraints = Constraints.Builder()
            .apply {
                setRequiredNetworkType(NetworkType.CONNECTED)
            }
            .build()

        val periodicWork = PeriodicWorkRequest.Builder(
            RenvaNiaWork::class.java,
            3, TimeUnit.HOURS
        )
            .addTag(TAGS.worker_dr.toString())
            .setConstraints(constraints)
            .build()

        // KEEP leaves an already enqueued request with this name in place, so calling this again
        // does not restart the three-hour period.
        WorkManager.getInstance().enqueueUniquePeriodicWork(UNIQUE_PREIODIC_WORK, ExistingPeriodicWorkPolicy.KEEP, periodicWork)

    }



    private fun scheduleWorkWhenIdleAndCharging() {
        var constraints = Constraints.Builder()
            .apply {
                // setRequiresDeviceIdle exists only from Marshmallow, so older devices run this
                // work on charging and network alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    this.setRequiresDeviceIdle(true)

                setRequiresCharging(true)
                this.setRequiredNetworkType(NetworkType.CONNECTED) }
            .build()

        val periodicWork = PeriodicWorkRequest.Builder(RenvaNiaWork::class.java, 1, TimeUnit.HOURS)
            .addTag(TAGS.worker_dr.toString())
            .setConstraints(constraints)
            .build()

        WorkManager.getInstance().enqueueUniquePeriodicWork(UNIQUE_IDLE_WORK, ExistingPeriodicWorkPolicy.KEEP, periodicWork)

    }

    /**
     * Starts DRInitializationIntentService with a plain intent, outside WorkManager and its
     * constraints.
     */
    private fun startFirstTimeService(context: Context) {
        val i = Intent(context, DRInitializationIntentService::class.java)
        context.startService(i)
    }

    fun deScheduleDRWorker() {
        WorkManager.getInstance().cancelUniqueWork(UNIQUE_IDLE_WORK)
        WorkManager.getInstance().cancelUniqueWork(UNIQUE_PREIODIC_WORK)
        // The tag sweep also cancels any worker_dr work enqueued under other names or none.
        WorkManager.getInstance().cancelAllWorkByTag(TAGS.worker_dr.toString())
    }

    fun scheduleDRWorkers(context: Context) {
        //TODO DR WORK DEACTIVATED
    }

    const val UNIQUE_PREIODIC_WORK = "dr_periodic_work"

    /**
     * The tag string is the enum constant's name through toString, so renaming the constant
     * changes which work gets tagged and cancelled.
     */
    private enum class TAGS {
        worker_dr,
    }
}
