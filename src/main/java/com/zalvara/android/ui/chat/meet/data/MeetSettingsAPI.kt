/*
 * Retrofit endpoints that read and change a member's call settings. Both return the current
 * settings together with the options the member can choose from.
 */
package com.zalvara.android.ui.chat.meet.data

import com.zalvara.android.ui.chat.meet.model.VideoSettings
import com.zalvara.android.ui.chat.meet.model.VideoSettingsConfig
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

/** The member's call settings and the choices they have. */
interface MeetSettingsAPI {
    data class MeetSettingsResponse(val settings: VideoSettings, val config: VideoSettingsConfig)

    @GET("api/meet/{memberlogin}/settings")
    suspend fun fetchSettings(@Path("memberlogin") memberLogin: String): Response<MeetSettingsResponse>

    /**
     * Because these are suspend functions that return Response, a non-2xx reply does not throw.
     * The caller checks isSuccessful, and the body is null in that case.
     */
    @PUT("api/meet/{memberlogin}/settings")
    suspend fun updateSetting(@Path("memberlogin") memberLogin: String, @Body settings: VideoSettings): Response<MeetSettingsResponse>
}
