/*
 * Asks the chat service whether the signed-in member may chat with a profile, and turns the
 * blocking Retrofit call into a Resource. On each call, allowChat reads the member login from the
 * preferences and takes fresh headers from the provider. It then runs the request on the calling
 * thread. A successful response with a body becomes success, and any other response becomes
 * unsuccessful with no data. A thrown exception becomes an error that carries its message.
 */
package com.zalvara.android.feature.chat.usecase.allow_chat_api

import android.content.Context
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.data.retrofitwrapper.Resource
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Path
import javax.inject.Inject
import javax.inject.Provider

/**
 * [AllowChatApi] on the chat service, for the signed-in member, with the service headers of the
 * moment. A refused or failed call comes back as an unsuccessful or error [Resource].
 */
class AllowChatNetwork @Inject constructor(
    context: Context,
    private val preferenceUtil: PreferenceUtil,
    retrofit: Retrofit,
    private val headers: Provider<Map<String, String>>
) : AllowChatApi {

    private val service: Service = retrofit.create(Service::class.java)

    override fun allowChat(request: AllowChatApiRequest): Resource<AllowChatResponse> = try {
        val response = service.allowChat(headers.get(), preferenceUtil.getMemberLogin(), request.profileId).execute()
        val body = response.body()
        // A 2xx response with no body also ends up as unsuccessful.
        if (response.isSuccessful && body != null) Resource.success(body) else Resource.unsuccessful(null)
    } catch (e: Exception) {
        Resource.error(e.message)
    }

    interface Service {
        /**
         * The member login path segment is encoded = true, so Retrofit inserts it as given rather
         * than percent-escaping it.
         */
        @GET("api/chats/{memberlogin}/{profileid}/allow")
        fun allowChat(
            @HeaderMap headers: Map<String, String>,
            @Path(value = "memberlogin", encoded = true) memberLogin: String,
            @Path("profileid") profileId: String
        ): Call<AllowChatResponse>
    }
}
