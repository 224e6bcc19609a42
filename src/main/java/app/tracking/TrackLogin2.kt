/*
 * Tracking event for a login, tagged with its source.
 */
package app.tracking

data class TrackLogin(override val source: String)
        : TrackingEvent(source, "login", "track_login")
