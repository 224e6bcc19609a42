/*
 * Sends one form-encoded PUT that moves a received invitation to a new state and reports the
 * outcome through a MutableLiveData the caller passes in. updateRequest posts loading, builds the
 * call from the stored member login, the input's fields, the membership and the headers from
 * getHeader, and enqueues it. Retrofit's callback then posts success or error to the same live
 * data.
 */
package com.zalvara.android.ui.inbox.stack

import androidx.lifecycle.MutableLiveData
import com.zalvara.android.data.network.soa_api.base.BaseAPI
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.data.retrofitwrapper.Resource
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.HeaderMap
import retrofit2.http.PUT
import retrofit2.http.Path
import javax.inject.Inject

/**
 * The quick response action call: accepts or declines a received invitation, with the message
 * and the tracking references of where the member acted, and posts the outcome to a live data.
 */
class QRActionApi @Inject constructor(private val preferenceUtil: PreferenceUtil) : BaseAPI() {

    /**
     * Retrofit turns each parameter into a path segment, a form field or request headers; a null
     * message field is left out of the body.
     */
    interface Service {
        @FormUrlEncoded
        @PUT("soa/members/{memberLogin}/invitations/{profileId}")
        fun updateInvitation(
            @Path("memberLogin") memberLogin: String,
            @Path("profileId") profileId: String,
            @Field("state") state: String,
            @Field("message") message: String?,
            @Field("interest_reference") interestReference: String,
            @Field("event_location") eventLocation: String,
            @Field("event_reference") eventReference: String,
            @Field("membership") membership: String,
            @HeaderMap headers: Map<String, String>
        ): Call<ResponseBody>
    }

    /**
     * The service is built on the first updateRequest, not when the class is constructed.
     */
    private val service: Service by lazy { createService(Service::class.java) }

    /**
     * Moves the invitation of [input]'s profile to [state] ("accepted", "declined"). [data] gets
     * loading, then success with the profile and state, or the error.
     */
    fun updateRequest(
        input: IStackInbox.InputsForProfileActionV2,
        state: String,
        membership: IStackInbox.ProfileMembershipType,
        data: MutableLiveData<Resource<IStackInbox.ProfileActionEntity>>
    ) {
        data.postValue(Resource.loading())
        // The membership is sent as its enum name in lower case, so PREMIUM_PLUS goes out as
        // "premium_plus".
        service.updateInvitation(
            preferenceUtil.getPreference(MEMBER_LOGIN),
            input.profileID,
            state,
            input.message,
            input.interest_reference,
            input.event_location,
            input.event_reference,
            membership.name.lowercase(),
            getHeader(preferenceUtil)
        ).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // Any 2xx status counts as success and the body is ignored; the entity carries the
                // requested profile and state, not values read from the server.
                if (response.isSuccessful) {
                    data.postValue(Resource.success(IStackInbox.ProfileActionEntity(input.profileID, state)))
                } else {
                    // A non-2xx reply posts the HTTP status message as the error.
                    data.postValue(Resource.error(response.message()))
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                // This runs when no HTTP reply arrives; t.message may be null, and the error then
                // has no text.
                data.postValue(Resource.error(t.message))
            }
        })
    }

    private companion object {
        /**
         * Preference key whose stored value becomes the memberLogin path segment.
         */
        const val MEMBER_LOGIN = "logger_memberlogin"
    }
}
