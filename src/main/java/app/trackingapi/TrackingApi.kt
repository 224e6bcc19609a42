package app.trackingapi

import com.zalvara.android.data.network.soa_api.tracking.request.trackEvents.EventBody
import com.zalvara.android.data.retrofitwrapper.NetworkHandler
import com.zalvara.android.data.retrofitwrapper.Resource
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import javax.inject.Inject
import javax.inject.Provider

/**
 * The tracking endpoint of the member API: posts one event body for a member and answers with
 * the call's outcome. Runs on the calling thread.
 */
class TrackingApi @Inject constructor(
    retrofit: Retrofit,
    private val headers: Provider<Map<String, String>>
) {
    internal interface Service {
        @POST("/api/tracking/{memberId}/events")
        fun postEvent(
            @Path("memberId") memberId: String,
            @HeaderMap headers: Map<String, String>,
            @Body body: EventBody
        ): Call<Void>
    }

    private val service = retrofit.create(Service::class.java)

    fun postEvent(memberId: String, body: EventBody): Resource<Void> =
        NetworkHandler(service.postEvent(memberId, headers.get(), body)).handle()
}
