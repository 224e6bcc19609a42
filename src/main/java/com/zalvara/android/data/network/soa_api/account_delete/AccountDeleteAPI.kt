package com.zalvara.android.data.network.soa_api.account_delete

import com.zalvara.android.data.network.soa_api.base.BaseAPI
import com.zalvara.android.data.network.soa_api.base.GenericData
import com.zalvara.android.ui.account_deletion.repo.network.model.AccountDeleteDataModel
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.data.retrofitwrapper.NetworkHandler
import com.zalvara.android.data.retrofitwrapper.Resource
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import javax.inject.Inject

/**
 * The account-delete API: deleting the member's profile (with its reason, and a success story),
 * hiding it for some days and unhiding it, and stopping sales calls. Calls run on the calling
 * thread, which must be a background one.
 */
class AccountDeleteAPI @Inject constructor(private val preferenceUtil: PreferenceUtil) : BaseAPI() {

    interface Service {
        @DELETE("api/profiles/{memberlogin}/hide")
        fun unhideProfile(
            @Path(value = "memberlogin", encoded = true) memberLogin: String,
            @HeaderMap headers: Map<String, String>
        ): Call<Void>

        @PUT("api/profiles/{memberlogin}/hide")
        fun hideProfile(
            @Path(value = "memberlogin", encoded = true) memberLogin: String,
            @HeaderMap headers: Map<String, String>,
            @Body body: Map<String, @JvmSuppressWildcards Any>
        ): Call<Void>

        @POST("api/profiles/{memberlogin}/delete")
        fun deleteProfile(
            @Path(value = "memberlogin", encoded = true) memberLogin: String,
            @HeaderMap headers: Map<String, String>,
            @Body body: Map<String, @JvmSuppressWildcards Any>
        ): Call<GenericData<AccountDeleteDataModel>>

        @POST("api/success-stories")
        fun submitStory(
            @HeaderMap headers: Map<String, String>,
            @Body body: Map<String, @JvmSuppressWildcards Any>
        ): Call<Void>

        @PUT("api/profiles/{memberlogin}/dnd")
        fun stopSalesCalls(
            @Path(value = "memberlogin", encoded = true) memberLogin: String,
            @HeaderMap headers: Map<String, String>
        ): Call<Void>
    }

    private val service: Service by lazy { createService(Service::class.java) }

    /** Makes the member's profile visible again; the answer carries only the status or the server's error. */
    fun unhideProfile(memberLogin: String): Resource<Void> =
        NetworkHandler(service.unhideProfile(memberLogin, getHeader(preferenceUtil))).handle()

    /** Hides the member's profile from other members for [days] days. */
    fun hideProfile(memberLogin: String, days: Int): Resource<Void> =
        NetworkHandler(service.hideProfile(memberLogin, getHeader(preferenceUtil), mapOf("data" to mapOf("days" to days)))).handle()

    /** Deletes the member's profile; [details] are the reason, remarks and story fields sent as they are. */
    fun deleteProfile(memberLogin: String, details: Map<String, Any>): Resource<GenericData<AccountDeleteDataModel>> =
        NetworkHandler(service.deleteProfile(memberLogin, getHeader(preferenceUtil), mapOf("data" to details))).handle()

    /** Sends a deleted member's success story, authorised by the token the deletion answered with. */
    fun submitStory(delProfileToken: String, story: Map<String, Any>): Resource<Void> =
        NetworkHandler(service.submitStory(getHeaderWithoutToken(), mapOf("data" to story + ("del_profile_token" to delProfileToken)))).handle()

    /** Puts the member on the do-not-disturb list for sales calls. */
    fun stopSalesCalls(memberLogin: String): Resource<Void> =
        NetworkHandler(service.stopSalesCalls(memberLogin, getHeader(preferenceUtil))).handle()
}
