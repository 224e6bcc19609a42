/*
 * Fans each event map out to every tracker whose canHandle accepts it, calling invoke on each one
 * in turn.
 */
package app.tracking3

import app.chat.dialog.EventTracker

class TrackerManager(private val trackers: Set<EventTracker>) {
    private val name = "TrackerManager"

    fun dispatch(data: Map<String, Any?>) {
        // An exception from any tracker also stops the remaining trackers for that event.
        try {
            trackers
                .filter { it.canHandle(data) }
                .forEach {
                    it.invoke(data)
                }
        } catch (ex: Exception) {
            // Tracking failures are ignored
        }
    }
}
