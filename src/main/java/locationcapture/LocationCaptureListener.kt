package locationcapture

/**
 * Told each time the member's location has been captured.
 */
interface LocationCaptureListener {
    fun onLocationUpdate(event: LocationUpdateEvent)
}
