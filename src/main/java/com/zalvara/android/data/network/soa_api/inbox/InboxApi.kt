package com.zalvara.android.data.network.soa_api.inbox

import com.zalvara.android.data.network.models.response.soa_models.SOACompleteModel
import com.zalvara.android.data.network.soa_api.base.BaseAPI
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The inbox service: one page of a member's inbox section (e.g. "connect" requests in the
 * "accepted" state). [isSoa] picks the service API (true) over the legacy one.
 */
class InboxApi(private val isSoa: Boolean = true) : BaseAPI() {

    interface Service {
        @GET("{api}/members/{memberLogin}/inbox/{section}")
        fun getInbox(
            @Path("api") api: String,
            @Path("memberLogin") memberLogin: String,
            @Path("section") section: String,
            @Query("state") state: String,
            @Query("key") key: String,
            @Query("page") page: Int,
            @Query("limit") limit: Int,
            @HeaderMap headers: Map<String, String>
        ): Call<SOACompleteModel>
    }

    private val service: Service by lazy { createService(Service::class.java) }

    /**
     * The call for one page of [section] in [state]; [key] is the listing key of the earlier page.
     * A member login not known yet is sent empty.
     */
    fun getInboxCall(
        memberLogin: String?,
        section: String,
        state: String,
        key: String,
        headers: Map<String, String>,
        page: Int,
        limit: Int
    ): Call<SOACompleteModel> =
        service.getInbox(if (isSoa) "soa" else "api", memberLogin.orEmpty(), section, state, key, page, limit, headers)
}
