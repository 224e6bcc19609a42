/*
 * Implements the Meets tab's two paged reads over Retrofit. Each public method gives execute a
 * lambda that builds the request from fresh service headers, the member id, the offset and PAGE.
 * execute runs the call synchronously on the calling thread, so Android requires callers to be off
 * the main thread. It folds every outcome into ApiResult.
 */
package com.zalvara.android.ui.chat.meet_tab

import app.network.ApiResult
import com.zalvara.android.data.preference.IPreferenceHelper
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Path
import retrofit2.http.Query
import javax.inject.Provider

/**
 * The Meets tab's services for the signed-in member: the call logs and the members online for
 * calls, [PAGE] from an offset, with the service headers of the moment ([soaBundle]). Failures come
 * back as [ApiResult.Failure].
 */
class MeetLogsApi(
    retrofit: Retrofit,
    private val soaBundle: Provider<Map<String, String>>,
    private val appPreferenceHelper: IPreferenceHelper
) : IMeets.Api {

    /**
     * The Retrofit service proxy is created once per instance and reused for every request.
     */
    private val service = retrofit.create(Service::class.java)

    override fun fetchMeetLogs(offset: Int): ApiResult<MeetLogsPage> =
        execute { service.fetchMeetLogs(soaBundle.get(), it, offset, PAGE) }

    override fun fetchOnlineMembers(offset: Int): ApiResult<OnlineMembersPage> =
        execute { service.fetchOnlineMembers(soaBundle.get(), it, offset, PAGE) }

    private fun <T> execute(call: (String) -> Call<T>): ApiResult<T> {
        val member = appPreferenceHelper.memberId
        // A null or blank member id fails before any request, with no status code.
        if (member.isNullOrBlank()) return ApiResult.Failure("Not signed in")
        return try {
            val response = call(member).execute()
            val body = response.body()
            // A success status with a null body is also treated as a failure, using the status
            // message or the code.
            if (response.isSuccessful && body != null) ApiResult.Success(body)
            else ApiResult.Failure(response.message().ifBlank { "HTTP ${response.code()}" }, response.code())
        } catch (e: Exception) {
            // Thrown exceptions, such as network errors, become a failure with no code and the
            // exception attached. A null message falls back to the class name, for example
            // IOException.
            ApiResult.Failure(e.message ?: e.javaClass.simpleName, null, e)
        }
    }

    interface Service {
        @GET("api/meet/{memberlogin}/logs")
        fun fetchMeetLogs(@HeaderMap headers: Map<String, String>, @Path("memberlogin") memberLogin: String,
                          @Query("offset") offset: Int, @Query("limit") limit: Int): Call<MeetLogsPage>

        @GET("api/meet/{memberlogin}/online")
        fun fetchOnlineMembers(@HeaderMap headers: Map<String, String>, @Path("memberlogin") memberLogin: String,
                               @Query("offset") offset: Int, @Query("limit") limit: Int): Call<OnlineMembersPage>
    }

    companion object {
        /**
         * Sent as the limit of every page; the offset of the next page is computed by the caller.
         */
        const val PAGE = 20
    }
}
