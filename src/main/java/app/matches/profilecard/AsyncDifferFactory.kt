package app.matches.profilecard

import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import java.util.concurrent.Executors

/**
 * Provides an [AsyncDifferConfig] that calculates diffs on a background thread pool.
 *
 * All calls share one pool.
 */
object AsyncDifferFactory {

    private val threadPool by lazy {
        Executors.newFixedThreadPool(
            2, //number of threads to calc diffs in background
            ExceptionHandlingThreadFactory(UncaughtExceptionLogger())
        )
    }

    /**
     * All calls share one pool of two threads, built by ExceptionHandlingThreadFactory with an
     * UncaughtExceptionLogger.
     */
    fun <T> createDiffer(diffCalllback: DiffUtil.ItemCallback<T>): AsyncDifferConfig<T> {

        return AsyncDifferConfig.Builder<T>(diffCalllback)
            .setBackgroundThreadExecutor(threadPool)
            .build()
    }
}
