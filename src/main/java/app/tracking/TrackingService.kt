/*
 * Contract for sending a tracking event either with a callback or synchronously, returning the
 * response.
 */
package app.tracking

import app.tracking.EventTracker.Callback
import com.zalvara.android.data.network.soa_api.tracking.response.trackEvents.ResponseData

interface TrackingService {

    fun sendEvent(event: TrackingEvent, callback: Callback)

    fun sendEventSync(event: TrackingEvent): ResponseData?

}
