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
    val broaderUnViewed: ProfileListPage? = null,
    val broaderViewed: ProfileListPage? = null,
    val reverseViewed: ProfileListPage? = null,
    val reverseUnViewed: ProfileListPage? = null,
    val recentVisitorsUnViewed: ProfileListPage? = null,
    val ignoredUnViewed: ProfileListPage? = null,
    val blockedUnViewed: ProfileListPage? = null,
    val recentlyViewedUnViewed: ProfileListPage? = null,
    val toggleStatus: Map<TabName, ToggleStatus>? = null
) {
    /** Toggle state of one tab: whether its most-preferred filter is on. */
    data class ToggleStatus(val mostPreference: Boolean = false)
}
