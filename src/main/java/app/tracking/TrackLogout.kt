/*
 * Tracking event for a logout, tagged with its source.
 */
package app.tracking

data class TrackLogout(override val source: String)
    : TrackingEvent(source, "logout", "track_logout")
