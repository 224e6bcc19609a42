package app.matches.profilecard

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * Thread factory for background pools: each thread is a numbered daemon-less worker whose
 * uncaught exceptions go to [handler].
 */
class ExceptionHandlingThreadFactory(
    private val handler: Thread.UncaughtExceptionHandler
) : ThreadFactory {

    private val count = AtomicInteger()

    override fun newThread(runnable: Runnable): Thread =
        Thread(runnable, "worker-${count.incrementAndGet()}").apply {
            uncaughtExceptionHandler = handler
        }
}
