package com.zalvara.android.data.network.soa_api.request

import com.zalvara.android.data.network.soa_api.base.BaseAPI
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.data.retrofitwrapper.NetworkHandler
import com.zalvara.android.data.retrofitwrapper.Resource
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import javax.inject.Inject

/**
 * The requests API: a member asks another member for a photo or contact details. Calls run on the
 * calling thread, which must be a background one.
 */
class RequestAPI @Inject constructor(private val preferenceUtil: PreferenceUtil) : BaseAPI() {

    interface Service {
        @POST("api/profiles/{memberlogin}/requests")
        fun saveRequest(
            @Path(value = "memberlogin", encoded = true) memberLogin: String,
            @Body body: PostBody,
            @HeaderMap headers: Map<String, String>
        ): Call<Void>

        @POST("api/profiles/{memberlogin}/requests/multiple")
        fun saveMultipleRequest(
            @Path(value = "memberlogin", encoded = true) memberLogin: String,
            @Body body: PostMultipleBody,
            @HeaderMap headers: Map<String, String>
        ): Call<Void>
    }

    private val service: Service by lazy { createService(Service::class.java) }

    /** Saves the request; the answer carries only the status and, on refusal, the server's error. */
    fun saveRequest(memberLogin: String, body: PostBody): Resource<Void> =
        NetworkHandler(service.saveRequest(memberLogin, body, getHeader(preferenceUtil))).handle()

    /** Sends one request to each of the body's profiles in a single call. */
    fun saveMultipleRequest(memberLogin: String, body: PostMultipleBody): Resource<Void> =
        NetworkHandler(service.saveMultipleRequest(memberLogin, body, getHeader(preferenceUtil))).handle()
}
