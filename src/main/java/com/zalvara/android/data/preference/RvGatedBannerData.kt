package com.zalvara.android.data.preference

/**
 * The recent-visitors gating banner the server sends: how many visitors there are, how many are
 * blurred for a free member, and whether the count shows.
 */
data class RvGatedBannerData(
    val profilesCount: Int = 0,
    val blurProfiles: Int = 0,
    val showCount: Boolean = false
)
