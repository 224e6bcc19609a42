package com.zalvara.android.ui.matches

import com.zalvara.android.data.network.models.MiniProfileData
import items.ListItem

/**
 * The member's latest matches as shown in banners (similar profiles, the matches banner list).
 * All instances read the process-wide list last [update]d from a matches listing.
 */
class MatchesBannerSource {

    /** The banner profiles as list items; null when no matches are known yet. */
    fun bannerProfiles(): List<ListItem>? = synchronized(lock) { items }

    /** At most [limit] of the latest matches. */
    fun getMatches(limit: Int): List<MiniProfileData> = synchronized(lock) { matches.take(limit) }

    companion object {
        private val lock = Any()
        private var matches: List<MiniProfileData> = emptyList()
        private var items: List<ListItem>? = null

        /** Replaces the latest matches and their banner items. */
        @JvmStatic
        fun update(profiles: List<MiniProfileData>, bannerItems: List<ListItem>) {
            synchronized(lock) {
                matches = profiles
                items = bannerItems
            }
        }
    }
}
