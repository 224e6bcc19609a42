package app.chat.dialog

/**
 * One destination of tracking data; TrackerManager hands each event to every tracker that takes it.
 */
interface EventTracker {
    fun canHandle(data: Map<String, Any?>): Boolean
    fun invoke(data: Map<String, Any?>)
}
