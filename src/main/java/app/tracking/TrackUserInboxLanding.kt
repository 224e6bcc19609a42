/*
 * Tracking event for a user landing on the inbox.
 */
package app.tracking

data class TrackUserInboxLanding(override val source: String) : TrackingEvent(source, "user_inbox_landing", "track_user_inbox_landing")
