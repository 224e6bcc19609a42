package com.zalvara.android.repo.profile.option

import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Retrofit endpoints of the profile menu for [RemoteProfileOptionRepo]: each posts a body of
 * "metadata" and "data" for the signed-in member and answers with the outcome only.
 */
interface ProfileOptionService {

    /** A general option on a profile (shortlist, don't show again). */
    @POST("/api/profiles/{memberlogin}/options")
    fun submitOption(
        @Path("memberlogin") memberLogin: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: JsonObject
    ): Call<Void>

    /** Adds a profile to, or takes it off, the blocked list. */
    @POST("/api/profiles/{memberlogin}/blocked")
    fun submitBlocked(
        @Path("memberlogin") memberLogin: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: JsonObject
    ): Call<Void>

    /** Reports a profile's misuse (and blocks it). */
    @POST("/api/profiles/{memberlogin}/misuse")
    fun submitMisuse(
        @Path("memberlogin") memberLogin: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: JsonObject
    ): Call<Void>
}
