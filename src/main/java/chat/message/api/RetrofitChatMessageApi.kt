package chat.message.api

import app.network.ApiResult
import chat.message.model.ChatFetchResult
import kotlinx.coroutines.CancellationException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Path
import retrofit2.http.Query
import javax.inject.Inject
import javax.inject.Provider

/**
 * [ChatMessageApi] on the chat service: one page of a conversation, older than [cutOff] when given,
 * with the service headers of the moment. Failures (HTTP errors, no body, no connection) come back
 * as [ApiResult.Failure]; cancellation of the calling coroutine is passed on.
 */
class RetrofitChatMessageApi @Inject constructor(
    retrofit: Retrofit,
    private val headers: Provider<Map<String, String>>
) : ChatMessageApi {

    private val service: Service = retrofit.create(Service::class.java)

    override suspend fun fetchMessages(memberLogin: String, profileId: String, cutOff: Long?): ApiResult<ChatFetchResult> =
        try {
            val response = service.fetchMessages(headers.get(), memberLogin, profileId, cutOff)
            val body = response.body()
            if (response.isSuccessful && body != null) {
                ApiResult.Success(body)
            } else {
                ApiResult.Failure(response.message().ifBlank { "HTTP ${response.code()}" }, response.code())
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ApiResult.Failure(e.message ?: e.javaClass.simpleName, null, e)
        }

    interface Service {
        @GET("api/chats/{memberlogin}/{profileid}/messages")
        suspend fun fetchMessages(
            @HeaderMap headers: Map<String, String>,
            @Path(value = "memberlogin", encoded = true) memberLogin: String,
            @Path("profileid") profileId: String,
            @Query("cutoff") cutOff: Long?
        ): Response<ChatFetchResult>
    }
}
