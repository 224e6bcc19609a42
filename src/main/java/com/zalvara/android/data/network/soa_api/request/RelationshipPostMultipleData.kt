package com.zalvara.android.data.network.soa_api.request

import com.google.gson.annotations.SerializedName

/** One request ([request]) from [me] to each of [ids]; [rq_id] is the listing's page key. */
data class RelationshipPostMultipleData(
    @SerializedName("is_visible") val is_visible: Boolean,
    @SerializedName("list") val list: List<String>,
    @SerializedName("me") val me: String,
    @SerializedName("request") val request: RequestType,
    @SerializedName("rq_id") val rq_id: String,
    @SerializedName("ids") val ids: List<String>
)
