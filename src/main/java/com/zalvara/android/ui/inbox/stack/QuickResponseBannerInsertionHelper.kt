package com.zalvara.android.ui.inbox.stack

import com.zalvara.android.data.network.models.UpgradeBannerData
import com.zalvara.android.ui.profile.detail.data.Profile
import items.ListItem

/**
 * Puts upgrade banners in the accepted members' list of a free member: one at the top when the
 * list holds quick-response accepts, and one after every [PROFILES_PER_BANNER] profiles, counted
 * across pages until [resetForInitialPage]. Premium members get the list unchanged.
 */
object QuickResponseBannerInsertionHelper {
    const val PROFILES_PER_BANNER = 10
    private const val QUICK_RESPONSE_STATUS = "member_accepted_for_quick_response"

    private var profilesSinceBanner = 0

    private fun isFree(membership: IStackInbox.ProfileMembershipType) =
        membership == IStackInbox.ProfileMembershipType.FREE_USER

    /** Starts the banner count again, for a list built from its first page. */
    @JvmStatic
    fun resetForInitialPage() {
        profilesSinceBanner = 0
    }

    /** The profiles, led by an upgrade banner when a free member has quick-response accepts. */
    @JvmStatic
    fun insertBannerForQr(profiles: List<Profile>, membership: IStackInbox.ProfileMembershipType): List<ListItem> {
        val hasQuickResponse = profiles.any { it.relationshipActions.contactStatus == QUICK_RESPONSE_STATUS }
        val items = ArrayList<ListItem>(profiles.size + 1)
        if (isFree(membership) && hasQuickResponse) items.add(UpgradeBannerData())
        // Accepted profiles are list rows of the accepts list.
        profiles.forEach { items.add(it) }
        return items
    }

    /** The items with an upgrade banner after every [PROFILES_PER_BANNER] profiles. */
    @JvmStatic
    fun insertBanners(items: List<ListItem>, membership: IStackInbox.ProfileMembershipType): List<ListItem> {
        if (!isFree(membership)) return items
        val result = ArrayList<ListItem>(items.size + items.size / PROFILES_PER_BANNER + 1)
        for (item in items) {
            result.add(item)
            if (item is Profile) {
                profilesSinceBanner++
                if (profilesSinceBanner == PROFILES_PER_BANNER) {
                    result.add(UpgradeBannerData())
                    profilesSinceBanner = 0
                }
            }
        }
        return result
    }
}
