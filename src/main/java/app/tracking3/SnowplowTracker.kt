/*
 * Base for trackers that send events to Snowplow, with one schema per subclass. canHandle accepts
 * the events that getSupportedEvents lists. sendPayload wraps a payload in a self-describing event
 * under schema and sends it through a tracker chosen by the payload's memberlogin.
 */
package app.tracking3

import app.chat.dialog.TrackableEventResolver
import executors.AppExecutors
import app.snowplow.SnowplowTrackerProvider
import com.zalvara.android.tracking.TrackableEvent
import com.zalvara.android.utils.tracking.TrackingHelper
import com.snowplowanalytics.snowplow.tracker.events.SelfDescribing
import com.snowplowanalytics.snowplow.tracker.payload.SelfDescribingJson

abstract class SnowplowTracker(executors: AppExecutors) : CachingTracker(executors) {

    override fun canHandle(data: Map<String, Any?>): Boolean =
        TrackableEventResolver.resolve(data) in getSupportedEvents()

    protected fun sendPayload(payload: Map<String, Any>, skipSend: Boolean = false) {
        // When skipSend is true the method returns without sending, and the caller's own return
        // value still decides caching.
        if (skipSend) return

        // memberlogin must be a String or absent; any other type makes this cast throw.
        val tracker = SnowplowTrackerProvider.getTracker(
            TrackingHelper.getAppilicationContext(),
            payload["memberlogin"] as String?
        )
        tracker.track(SelfDescribing.builder().eventData(SelfDescribingJson(schema, payload)).build())
    }

    /** Sends [data]'s [fields], with the platform and the member's [memberLogin] when there is one. */
    protected fun sendFields(data: Map<String, Any>, fields: List<String>, memberLogin: String?) =
        sendPayload(data.filterKeys { it in fields } + listOfNotNull("platform" to "android", memberLogin?.let { "memberlogin" to it }))

    abstract fun getSupportedEvents(): List<TrackableEvent>
    /**
     * This is the iglu schema URI under which sendPayload sends every payload.
     */
    abstract val schema: String
}
