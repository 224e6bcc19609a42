/*
 * Declares one Retrofit POST that sends a member's selfie check result. It returns a Call that the
 * caller must execute or enqueue. RetrofitSelfieVerificationClient creates it.
 */
package com.zalvara.android.data.network.selfie_verification

import com.zalvara.android.data.network.soa_api.base.GenericData
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/** The selfie (liveness) verification service: the result of a member's selfie check. */
interface SOASelfieVerificationApi {
    /**
     * The member login fills the path, and a null regLogger leaves out the x-reg-logger header.
     */
    @POST("api/profiles/{memberlogin}/selfie-verification")
    fun setDataForVideoVerification(
        @Path("memberlogin") memberLogin: String,
        @Header("x-reg-logger") regLogger: String?,
        @Body requestModel: VideoStatusRequestModel
    ): Call<GenericData<VideoStatusResponseModel?>>
}
