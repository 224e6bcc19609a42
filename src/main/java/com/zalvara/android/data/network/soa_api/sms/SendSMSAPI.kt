package com.zalvara.android.data.network.soa_api.sms

import javax.inject.Inject
import com.google.gson.annotations.SerializedName
import com.zalvara.android.data.network.soa_api.base.BaseAPI
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.data.retrofitwrapper.NetworkHandler
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.model.relationship.MetaKey
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The SMS service: sends a text message from the member to a profile's phone. Calls block the
 * calling thread and never throw.
 */
class SendSMSAPI @Inject constructor(private val preferenceUtil: PreferenceUtil) : BaseAPI() {

    /** The message, its receiver, the tracking metadata and the search-engine tag. */
    data class SendSmsBody(
        val message: String,
        @SerializedName("profileid") val profileId: String,
        val metadata: MetaKey.MetaData,
        val se: String?
    )

    interface Service {
        @POST("api/profiles/{memberlogin}/sms")
        fun sendSms(
            @Path("memberlogin") memberLogin: String,
            @Body body: SendSmsBody,
            @HeaderMap headers: Map<String, String>
        ): Call<Void>
    }

    private val service: Service by lazy { createService(Service::class.java) }

    fun sendSms(memberLogin: String, body: SendSmsBody): Resource<Void>? =
        NetworkHandler(service.sendSms(memberLogin, body, getHeader(preferenceUtil))).handle()
}
