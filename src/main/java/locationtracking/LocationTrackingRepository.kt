package locationtracking

import android.location.Location

/** Sends the member's captured location to the server. */
interface LocationTrackingRepository {
    suspend fun saveLocation(location: Location)
}
