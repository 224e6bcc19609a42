package analytics

/**
 * Sends analytics events.
 */
interface AnalyticsTracker {
    fun track(event: Any)
}
