package com.zalvara.android.data.network.soa_api.request

import com.google.gson.annotations.SerializedName
import com.zalvara.android.data.network.models.Metadata

/** The body of a multiple-request call: the requests, their tracking metadata and the message. */
data class PostMultipleBody(
    @SerializedName("data") val requestData: RelationshipPostMultipleData,
    @SerializedName("metadata") val metaData: Metadata,
    @SerializedName("message") val textMessage: Message
)
