/*
 * Tracking event for an app launch, tagged with its source.
 */
package app.tracking

data class TrackAppLaunch(override val source: String) :
        TrackingEvent(source, "app_launch", "track_app_launch")
