package executors

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * The app's thread pools: one thread for disk work, a few for network calls, and the main thread.
 */
open class AppExecutors(
    private val diskIO: Executor = Executors.newSingleThreadExecutor(),
    private val networkIO: Executor = Executors.newFixedThreadPool(3),
    private val mainThread: Executor = MainThreadExecutor(),
    /** One thread that maps relationship states in order. */
    val relationshipIO: Executor = Executors.newSingleThreadExecutor(),
    private val background: Executor = Executors.newFixedThreadPool(2)
) {
    /** A pool for background work such as paging fetches. */
    fun backgroundExecutor(): Executor = background

    /** The same pool, under the name the EMI details' fetch calls it by. */
    fun background(): Executor = background

    fun diskIO(): Executor = diskIO

    fun networkIO(): Executor = networkIO

    fun mainThread(): Executor = mainThread

    private class MainThreadExecutor : Executor {
        private val handler = Handler(Looper.getMainLooper())
        override fun execute(command: Runnable) {
            handler.post(command)
        }
    }
}
