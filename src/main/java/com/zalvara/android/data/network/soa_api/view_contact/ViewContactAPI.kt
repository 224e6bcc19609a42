/*
 * Fetches a profile's contact details, or the draft message for it, on behalf of the signed-in
 * member. Each public method builds a Retrofit call on the shared Service. The call carries the
 * member login and the headers, both read from preferences at call time. The call is run through
 * NetworkHandler.handle(), and the GenericData envelope is unwrapped so that the Resource holds
 * the inner ViewContactResponseData.
 */
package com.zalvara.android.data.network.soa_api.view_contact

import javax.inject.Inject
import app.chat.dialog.EventJourney
import app.session.AppLaunch
import com.zalvara.android.data.network.models.ViewContactSOA.ViewContactResponseData
import com.zalvara.android.data.network.soa_api.base.BaseAPI
import com.zalvara.android.data.network.soa_api.base.GenericData
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.data.retrofitwrapper.NetworkHandler
import com.zalvara.android.data.retrofitwrapper.Resource
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Path
import retrofit2.http.QueryMap

/**
 * The view-contact service: a profile's contact details and the draft text message for it, for
 * the signed-in member. Calls block the calling thread and never throw.
 */
class ViewContactAPI @Inject constructor(private val preferenceUtil: PreferenceUtil) : BaseAPI() {

    interface Service {
        /**
         * Both path segments are filled from the arguments, and the journey map becomes query
         * parameters, one per entry.
         */
        @GET("api/profiles/{memberlogin}/contact/{profileid}")
        fun getContactDetails(
            @Path("memberlogin") memberLogin: String,
            @Path("profileid") profileId: String,
            @QueryMap journey: Map<String, String>,
            @HeaderMap headers: Map<String, String>
        ): Call<GenericData<ViewContactResponseData>>

        /**
         * Same path as the contact details with /draft appended; this request sends no journey
         * query.
         */
        @GET("api/profiles/{memberlogin}/contact/{profileid}/draft")
        fun getDraftMessage(
            @Path("memberlogin") memberLogin: String,
            @Path("profileid") profileId: String,
            @HeaderMap headers: Map<String, String>
        ): Call<GenericData<ViewContactResponseData>>
    }

    /**
     * Built through BaseAPI's createService on first use, then reused for every later call.
     */
    private val service: Service by lazy { createService(Service::class.java) }

    /** The contact details of [profileId]; the journey says where the member asked from. */
    fun getContactDetails(profileId: String, eventJourney: EventJourney): Resource<ViewContactResponseData> {
        // Blank values are dropped, so only filled keys reach the query. A null platform becomes
        // "" and is dropped too. Example: section "" and source "home" send source=home with no
        // evt_loc.
        val journey = mapOf(
            "evt_ref" to eventJourney.eventName,
            "evt_loc" to eventJourney.section,
            "source" to eventJourney.source,
            "platform" to eventJourney.platform.orEmpty()
        ).filterValues { it.isNotBlank() }
        // handle() yields a Resource of the GenericData envelope. Its inner data, or null when
        // there is no body, is handed to modifyData, so callers receive the response data itself.
        return NetworkHandler(service.getContactDetails(memberLogin(), profileId, journey, headers()))
            .handle()
            .let { it.modifyData(it.data?.data) }
    }

    /** The response carrying the draft message for [profileId] in its messages block. */
    fun getDraftMessage(profileId: String): Resource<ViewContactResponseData> =
        NetworkHandler(service.getDraftMessage(memberLogin(), profileId, headers()))
            .handle()
            .let { it.modifyData(it.data?.data) }

    /**
     * Read on every call, so a change of signed-in member applies to the next request.
     */
    private fun memberLogin() = preferenceUtil.getPreference(AppLaunch.MEMBER_LOGIN)

    /**
     * Rebuilt from preferences on every call.
     */
    private fun headers(): Map<String, String> = getHeader(preferenceUtil)
}
