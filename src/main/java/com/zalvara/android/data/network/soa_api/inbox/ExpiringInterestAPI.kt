/*
 * Implements the expiring-interest calls on a Retrofit service built from BaseAPI's shared
 * Retrofit, and turns each blocking call into a Resource through NetworkHandler. Headers come from
 * getHeader for every call, so the token stored at that moment is the one sent.
 */
package com.zalvara.android.data.network.soa_api.inbox

import com.zalvara.android.data.network.soa_api.base.BaseAPI
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.data.retrofitwrapper.NetworkHandler
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.ui.inbox.expiring.ExpiringInterestConfig
import com.zalvara.android.ui.profile.detail.data.ProfileListPage
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import javax.inject.Inject

/** [IExpiringInterestAPI] over the service API. Calls run on the calling thread, a background one. */
class ExpiringInterestAPI @Inject constructor(private val preferenceUtil: PreferenceUtil) : BaseAPI(), IExpiringInterestAPI {

    /**
     * Retrofit builds this interface; each {memberLogin} in a path is filled from the matching
     * parameter.
     */
    interface Service {
        @GET("soa/members/{memberLogin}/invitations/expiring/config")
        fun getConfig(@Path("memberLogin") memberLogin: String, @HeaderMap headers: Map<String, String>): Call<ExpiringInterestConfig>

        @FormUrlEncoded
        @POST("soa/members/{memberLogin}/invitations/expiring/accept-all")
        fun acceptAll(
            @Path("memberLogin") memberLogin: String,
            @Field("message") message: String,
            @Field("event_location") eventLocation: String,
            @HeaderMap headers: Map<String, String>
        ): Call<ProfileListPage>
    }

    /**
     * Lazy, so the Retrofit service is created on the first call rather than at injection.
     */
    private val service: Service by lazy { createService(Service::class.java) }

    /**
     * Executes synchronously inside NetworkHandler.handle(), so it must not run on the main
     * thread.
     */
    override fun getConfig(memberLogin: String): Resource<ExpiringInterestConfig> =
        NetworkHandler(service.getConfig(memberLogin, getHeader(preferenceUtil))).handle()

    override fun acceptAll(memberLogin: String, message: String, eventLocation: String): Resource<ProfileListPage> =
        NetworkHandler(service.acceptAll(memberLogin, message, eventLocation, getHeader(preferenceUtil))).handle()
}
