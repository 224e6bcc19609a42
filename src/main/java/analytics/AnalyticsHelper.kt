package analytics

import app.tracking3.TrackerManager
import javax.inject.Inject

/**
 * Sends screen and event tracking of the profile pages through the app's trackers.
 */
class AnalyticsHelper @Inject constructor(private val tracker: TrackerManager) {

    /** Tracks that [screenName] was viewed. */
    fun trackScreen(screenName: String) {
        tracker.dispatch(mapOf("event_type" to "screen_tracking", "screen_name" to screenName))
    }

    /** Tracks [event] with its [params]. */
    fun trackEvent(event: String, params: Map<String, Any?> = emptyMap()) {
        tracker.dispatch(params + ("event_type" to event))
    }
}
