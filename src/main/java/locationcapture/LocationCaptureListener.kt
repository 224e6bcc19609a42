package locationcapture

import capturestatus.LocationCaptureStatus

/**
 * Told each time the member's location has been captured, and when the capture's status changes
 * (the permission denied).
 */
interface LocationCaptureListener {
    fun onLocationUpdate(event: LocationUpdateEvent)

    fun onStatusChanged(status: LocationCaptureStatus) {}
}
