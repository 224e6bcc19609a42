package com.zalvara.android.data.network.models.dashboard.response

import com.google.gson.annotations.SerializedName

/**
 * The recently-joined banner of the dashboard response: its pitch line, description and whether the
 * member may dismiss it.
 */
data class RecentlyJoinedBannerData(
    @SerializedName("pitch_text") val pitch_text: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("dismiss_banner") val dismiss_banner: Boolean? = null
)
