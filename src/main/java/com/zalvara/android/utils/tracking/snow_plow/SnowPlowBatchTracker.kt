package com.zalvara.android.utils.tracking.snow_plow

import com.zalvara.android.data.preference.AppPreferenceHelper
import javax.inject.Inject

/**
 * Collector tracker for events that may wait: they are held until [BATCH_SIZE] are queued (or
 * [flush] is called) and then sent in order. Events not yet sent when the process ends are lost.
 */
class SnowPlowBatchTracker @Inject constructor(
    appPreferenceHelper: AppPreferenceHelper
) : SnowPlowKafkaTracker(appPreferenceHelper) {

    private val pending = mutableListOf<Pair<Schema, Map<String, Any?>>>()

    override fun track(schema: Schema, payload: Map<String, Any?>) {
        val ready = synchronized(pending) {
            pending += schema to payload
            if (pending.size < BATCH_SIZE) return
            pending.toList().also { pending.clear() }
        }
        ready.forEach { (s, p) -> super.track(s, p) }
    }

    /** Sends every queued event now. */
    fun flush() {
        val ready = synchronized(pending) { pending.toList().also { pending.clear() } }
        ready.forEach { (s, p) -> super.track(s, p) }
    }

    companion object {
        const val BATCH_SIZE = 10
    }
}
