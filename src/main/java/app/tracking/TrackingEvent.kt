/*
 * Base for tracking events: each subclass fixes its event name and key, and callers supply the
 * source.
 */
package app.tracking

sealed class TrackingEvent(
        open val source: String,
        val eventName: String,
        val trackingKey: String
){}
