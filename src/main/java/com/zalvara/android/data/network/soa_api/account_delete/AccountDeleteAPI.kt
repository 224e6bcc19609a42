package com.zalvara.android.data.network.soa_api.account_delete

import com.zalvara.android.data.network.soa_api.base.BaseAPI
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.data.retrofitwrapper.NetworkHandler
import com.zalvara.android.data.retrofitwrapper.Resource
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.HeaderMap
import retrofit2.http.Path
import javax.inject.Inject

/**
 * The account-delete API: here only unhiding the member's hidden profile. Calls run on the calling
 * thread, which must be a background one.
 */
class AccountDeleteAPI @Inject constructor(private val preferenceUtil: PreferenceUtil) : BaseAPI() {

    interface Service {
        @DELETE("api/profiles/{memberlogin}/hide")
        fun unhideProfile(
            @Path(value = "memberlogin", encoded = true) memberLogin: String,
            @HeaderMap headers: Map<String, String>
        ): Call<Void>
    }

    private val service: Service by lazy { createService(Service::class.java) }

    /** Makes the member's profile visible again; the answer carries only the status or the server's error. */
    fun unhideProfile(memberLogin: String): Resource<Void> =
        NetworkHandler(service.unhideProfile(memberLogin, getHeader(preferenceUtil))).handle()
}
