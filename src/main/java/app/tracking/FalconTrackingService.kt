/*
 * Posts one tracking event at a time as a flat map to api/falcon/events, either queued with a
 * callback or blocking on the calling thread. The member login is read from preferences when each
 * request is built.
 */
package app.tracking

import app.session.AppLaunch
import com.zalvara.android.data.network.soa_api.tracking.response.trackEvents.ResponseData
import com.zalvara.android.data.preference.PreferenceUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.POST
import javax.inject.Inject

/** Sends the app's events (login, logout, app launch...) to the tracking service, for the member signed in. */
class FalconTrackingService @Inject constructor(retrofit: Retrofit, private val preferenceUtil: PreferenceUtil) : TrackingService {

    private interface Api {
        @POST("api/falcon/events")
        fun send(@Body body: Map<String, String>): Call<ResponseData>
    }

    private val api = retrofit.create(Api::class.java)

    /**
     * When no member is stored, memberlogin is sent as an empty string.
     */
    private fun body(event: TrackingEvent) = mapOf(
        "event" to event.eventName, "tracking_key" to event.trackingKey, "source" to event.source,
        "memberlogin" to preferenceUtil.getPreference(AppLaunch.MEMBER_LOGIN).orEmpty()
    )

    override fun sendEvent(event: TrackingEvent, callback: EventTracker.Callback) {
        // A failed call and a non-2xx response both end in onComplete(null), because Retrofit's
        // body() is null in the second case.
        api.send(body(event)).enqueue(object : Callback<ResponseData> {
            override fun onResponse(call: Call<ResponseData>, response: Response<ResponseData>) = callback.onComplete(response.body())
            override fun onFailure(call: Call<ResponseData>, t: Throwable) = callback.onComplete(null)
        })
    }

    /**
     * Blocks the calling thread; any exception gives null.
     */
    override fun sendEventSync(event: TrackingEvent): ResponseData? = runCatching { api.send(body(event)).execute().body() }.getOrNull()
}
