/*
 * Background job enqueued by DRWorkScheduler. Each run injects the repository, refreshes it,
 * prints the time and reports success.
 */
package com.zalvara.android.model.daily_recommendation

import javax.inject.Inject
import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.chat.di.Injector
import java.util.Calendar

class RenvaNiaWork(context: Context, workerParameters: WorkerParameters) : Worker(context, workerParameters) {

    @Inject
    lateinit var repo: IRenvaNiaRepo

    override fun doWork(): Result {
        // WorkManager constructs the worker itself, so repo must be member-injected here before
        // its first use.
        Injector.getInjector().inject(this)

        repo.refresh()
        println("Work: Refreshed: ${Calendar.getInstance().time}")

        // Success is reported even when refresh returned early because syncing was not allowed.
        return Result.success()
    }

}
