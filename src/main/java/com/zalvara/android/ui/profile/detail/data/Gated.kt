package com.zalvara.android.ui.profile.detail.data

/**
 * Recently-viewed gating data of a list page: how many profiles the list has, how many are
 * blurred for a free member, and whether the count is shown on the banner.
 */
data class Gated(
    val profilesCount: Int = 0,
    val blurProfiles: Int = 0,
    val showCount: Boolean = false
)
