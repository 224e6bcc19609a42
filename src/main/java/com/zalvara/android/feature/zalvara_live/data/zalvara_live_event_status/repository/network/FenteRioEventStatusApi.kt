package com.zalvara.android.feature.zalvara_live.data.zalvara_live_event_status.repository.network

import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.retrofitwrapper.NetworkHandler
import com.zalvara.android.feature.zalvara_live.data.zalvara_live_event_status.repository.network.model.FenteRioEventStatusNetworkResponse
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Path
import javax.inject.Provider

/**
 * The live events' service: the signed-in member's status for the next live event (the event and
 * the member's invitation). Runs on the calling thread.
 */
class FenteRioEventStatusApi(
    retrofit: Retrofit,
    private val headersProvider: Provider<Map<String, String>>,
    private val preferenceHelper: AppPreferenceHelper
) {
    internal interface Service {
        @GET("api/live/{memberlogin}/event-status")
        fun getEventStatus(
            @Path("memberlogin") memberlogin: String,
            @HeaderMap headers: Map<String, String>
        ): Call<FenteRioEventStatusNetworkResponse>
    }

    private val service = retrofit.create(Service::class.java)

    /** The member's status, null without a signed-in member or when the call fails. */
    fun getEventStatus(): FenteRioEventStatusNetworkResponse? {
        val memberlogin = preferenceHelper.memberId ?: return null
        val resource = NetworkHandler(service.getEventStatus(memberlogin, headersProvider.get())).handle()
        return if (resource.status == Status.SUCCESS) resource.data else null
    }
}
