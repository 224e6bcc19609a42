/*
 * Tracking event recorded when a new device token is captured.
 */
package app.tracking

data class TokenGenerated(override val source: String) : TrackingEvent(source, "device_token_captured", "track_new_token_generated")
