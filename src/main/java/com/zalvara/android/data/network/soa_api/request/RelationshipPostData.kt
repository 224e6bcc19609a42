package com.zalvara.android.data.network.soa_api.request

import com.google.gson.annotations.SerializedName

/**
 * The request itself: who asks ([memberLogin]) whom ([profileId]) for what ([type]); [isReminder]
 * marks a repeated request and [se] the search listing it was sent from, when known.
 */
data class RelationshipPostData(
    @SerializedName("is_reminder") val isReminder: Boolean = false,
    @SerializedName("profileid") val profileId: String,
    @SerializedName("memberlogin") val memberLogin: String,
    @SerializedName("se") val se: String? = null,
    @SerializedName("type") val type: RequestType
)
