package com.zalvara.android.ui.chat.meet.data

import com.zalvara.android.ui.chat.meet.ZalvaraMeetLoginCredentials
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/** The call service's account side: the member's login for the call SDK, and the calls made. */
interface ZalvaraMeetApi {
    @POST("api/meet/{memberlogin}/signup")
    suspend fun signUp(@Path("memberlogin") memberLogin: String): Response<ZalvaraMeetLoginCredentials>

    /** Body: the call's id, the other member, its type, start, duration and end reason, and the journey. */
    @POST("api/meet/{memberlogin}/calls")
    suspend fun saveCallDetails(@Path("memberlogin") memberLogin: String, @Body call: Map<String, String>): Response<Void>
}
