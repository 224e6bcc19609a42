package com.zalvara.android.data.network.soa_api.request

import com.google.gson.annotations.SerializedName
import com.zalvara.android.model.relationship.MetaKey

/**
 * The body of a save-request call: the request, its tracking metadata and the message.
 */
data class PostBody(
    @SerializedName("data") val data: RelationshipPostData,
    @SerializedName("metadata") val metaData: MetaKey.MetaData,
    @SerializedName("message") val message: Message
)
