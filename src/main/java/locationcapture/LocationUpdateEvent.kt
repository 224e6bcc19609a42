package locationcapture

import android.location.Location

/**
 * A new location fix of the member's device.
 */
data class LocationUpdateEvent(val location: Location)
