/*
 * Contract for sending tracking events to the API, either synchronously or with a callback, and
 * for reading the stored member login, GAID and FCM token.
 */
package app.tracking

import app.tracking.EventTracker.Callback
import com.zalvara.android.data.network.soa_api.tracking.request.trackEvents.EventBody
import com.zalvara.android.data.network.soa_api.tracking.response.trackEvents.ResponseData

interface TrackingRepository {
    val memberLogin: String?
    fun getGaid(): String
    val fcmToken: String?

    fun trackEvent(headerMap: HashMap<String, String>, rawReqModel: EventBody): ResponseData?
    fun trackEventAsync(headerMap: HashMap<String, String>, rawReqModel: EventBody, callback: Callback?)
}
