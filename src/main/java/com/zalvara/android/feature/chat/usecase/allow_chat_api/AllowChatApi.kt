package com.zalvara.android.feature.chat.usecase.allow_chat_api

import com.google.gson.annotations.SerializedName
import com.zalvara.android.data.retrofitwrapper.Resource

/**
 * The allow-chat service: whether the member may chat with a profile now. The answer's [code]
 * says why not (the upgrade code, or a refusal such as a block or a hidden profile).
 */
interface AllowChatApi {
    fun allowChat(request: AllowChatApiRequest): Resource<AllowChatResponse>
}

/** The profile the member wants to chat with. */
data class AllowChatApiRequest(val profileId: String)

data class AllowChatResponse(
    val code: String,
    @SerializedName("allowed") val isAllowed: Boolean
)
