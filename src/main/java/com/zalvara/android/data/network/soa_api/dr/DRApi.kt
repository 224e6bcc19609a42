package com.zalvara.android.data.network.soa_api.dr

import com.google.gson.annotations.SerializedName
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The daily recommendations API: today's recommended profiles of a member, and the profiles the
 * member skipped.
 */
interface DRApi {

    @GET("api/profiles/{memberlogin}/daily-recommendations")
    fun getDailyRecommendations(
        @Path(value = "memberlogin", encoded = true) memberLogin: String
    ): Call<DRData>

    /** Body: "profileid" and the journey's "source". */
    @POST("api/profiles/{memberlogin}/daily-recommendations/skip")
    fun markSkipped(
        @Path(value = "memberlogin", encoded = true) memberLogin: String,
        @Body body: Map<String, String>
    ): Call<Void>

    /** Today's recommendations and when the next ones arrive (epoch millis). */
    data class DRData(
        @SerializedName("profile_ids") val profileIds: List<String>? = null,
        @SerializedName("next_recommendation_time") val nextRecommendationTime: Long = 0L
    )
}
