package chat.message.api

import app.network.ApiResult
import chat.message.model.ChatFetchResult

/**
 * The chat message service: one page of the conversation between the member and a profile.
 */
interface ChatMessageApi {

    /**
     * Fetches the messages of [profileId]'s conversation with [memberLogin]. [cutOff] is the cutoff
     * of the previous page, null for the first page.
     */
    suspend fun fetchMessages(memberLogin: String, profileId: String, cutOff: Long?): ApiResult<ChatFetchResult>
}
