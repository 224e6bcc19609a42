package com.zalvara.android.ui.profile.detail.data

/**
 * One response carrying several profile lists (matches and the discovery lists), plus the state
 * of the tab toggles.
 */
data class MultiProfileListPage(
    val preferred: ProfileListPage? = null,
    val most_preferred: ProfileListPage? = null,
    val discoveryRecentlyJoinedViewed: ProfileListPage? = null,
    val discoveryRecentlyJoinedUnViewed: ProfileListPage? = null,
    val discoveryPremiumUnViewed: ProfileListPage? = null,
    val discoveryPremiumViewed: ProfileListPage? = null,
    val toggleStatus: Map<TabName, ToggleStatus>? = null
) {
    /** Toggle state of one tab: whether its most-preferred filter is on. */
    data class ToggleStatus(val mostPreference: Boolean = false)
}
