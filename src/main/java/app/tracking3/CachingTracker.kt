/*
 * Hands event maps to a subclass's track method on the disk IO executor and remembers maps that
 * were tracked, so an identical map is not tracked twice. invoke drops null values and then calls
 * runTracking. runTracking asks shouldTrack, which by default rejects any map equal to one already
 * in the cache. A map is cached only when track returns true and
 * TrackableEventResolver.shouldCache allows it. A thrown exception counts as a failed send, so the
 * same map can be tried again later.
 */
package app.tracking3

import app.chat.dialog.EventTracker
import app.chat.dialog.TrackableEventResolver
import executors.AppExecutors

abstract class CachingTracker(private val executors: AppExecutors) : EventTracker {

    /**
     * Maps are compared by content, so a new map with the same keys and values as a cached one
     * counts as already sent.
     */
    private val cache = mutableListOf<Map<String, Any>>()

    private val name = "CachingTracker"

    private fun runTracking(data: Map<String, Any>) {
        if (shouldTrack(data)) {
            // An exception from track is caught and treated as false, so it never escapes the
            // executor task and the map stays out of the cache.
            val tracked = try {
                track(data)
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            if (tracked) {
                if (TrackableEventResolver.shouldCache(data)) addToCache(data) else "${getTrackerName()}: tracking complete, cache disabled $data"
            } else {
                "${getTrackerName()}: tracking failed $data"
            }
        }
    }

    @Throws(InterruptedException::class)
    abstract fun track(data: Map<String, Any>): Boolean

    protected open fun addToCache(data: Map<String, Any>) {
        cache.add(data)
    }

    protected abstract fun getTrackerName(): String

    protected open fun isAlreadySent(data: Map<String, Any>): Boolean = cache.contains(data).also {
        "${getTrackerName()}: already sent to server: $it $data"
    }

    /**
     * Subclasses can override this to add conditions; the default only checks the cache.
     */
    protected open fun shouldTrack(data: Map<String, Any>): Boolean = isAlreadySent(data).not()

    override fun invoke(data: Map<String, Any?>) {
        // Runs on the IO executor, so invoke returns before sending and track may block. Entries
        // without a value are left out of what is tracked.
        executors.diskIO().execute { runTracking(data.mapNotNull { (k, v) -> v?.let { k to it } }.toMap()) }
    }
}
