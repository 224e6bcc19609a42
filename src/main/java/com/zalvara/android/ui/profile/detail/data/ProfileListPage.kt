package com.zalvara.android.ui.profile.detail.data

import com.google.gson.annotations.SerializedName
import com.zalvara.android.data.network.models.response.soa_models.Paginator

/**
 * One page of a profile list response (matches, searches, onboarding picks): the HTTP-like
 * [code] of the list, its profiles, the paging block, the search summary and, on the matches
 * list, the featured profiles shown above it.
 */
data class ProfileListPage(
    @SerializedName("code") val code: Int = 200,
    @SerializedName("profiles") val profiles: List<Profile>? = null,
    @SerializedName("paginator") val paginator: Paginator? = null,
    @SerializedName("search") val search: Search? = null,
    @SerializedName("featured") val featured: List<Profile>? = null
) {
    /** What the search found: the total [count] and, for gated lists, the banner data. */
    data class Search(
        @SerializedName("count") val count: Int? = null,
        @SerializedName("gated_banner_data") val gatedBannerData: Gated? = null
    )
}
