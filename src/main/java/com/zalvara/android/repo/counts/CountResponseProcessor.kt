/*
 * Copies the counts from one CountResponseModel into CountLocalProvider, one category at a time.
 * update is the entry point and must run before any helper, because it stores the response and
 * includeMatches in fields the helpers read. Most categories are written only when their count is
 * at least 1, so a missing or zero count keeps the cached value. For recently joined, recent
 * visitors and broader, the unviewed count wins, and the viewed count is only a fallback.
 */
package com.zalvara.android.repo.counts

import com.zalvara.android.data.network.models.response.count.CountResponseModel
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

class CountResponseProcessor(private val countLocalProvider: CountLocalProvider) {
    private lateinit var countResponse: CountResponseModel
    private var includeMatches: Boolean = false

    /**
     * Returns true only when it wrote a count, which tells update to skip the viewed fallback.
     */
    private fun updateBroaderUnviewed(): Boolean {
        countResponse.broader_unviewed?.search?.count?.toInt()?.let {
            if (it >= 1) {
                countLocalProvider.setCount(ProfileTypeConstants.broader_unviewed, CountValue(it))
                return true
            }
        }
        return false
    }

    private fun updateBroaderViewed() {
        countResponse.broader_viewed?.search?.count?.toInt()?.let {
            if (it >= 1) {
                countLocalProvider.setCount(ProfileTypeConstants.broader_viewed, CountValue(it))
            }
        }
    }

    private fun updateInboxes() {
        // The inbox categories are written whenever the invitations data is present, with no lower
        // bound, so zero totals replace cached ones.
        countResponse.invitations?.data?.let { inbox ->
            countLocalProvider.setCount(ProfileTypeConstants.received_inbox, CountValue(inbox.connect_pending_total, inbox.connect_pending_new))
            countLocalProvider.setCount(ProfileTypeConstants.accepted_inbox, CountValue(inbox.connect_accepted_total, inbox.connect_accepted_new))
            countLocalProvider.setCount(ProfileTypeConstants.request_inbox, CountValue(inbox.photo_pending_total, inbox.photo_pending_new))
            countLocalProvider.setCount(ProfileTypeConstants.received_filtered_out, CountValue(inbox.connect_filtered_total, inbox.connect_filtered_total))
        }
    }

    private fun updateNearMe() {
        countResponse.near_me?.search?.count?.toInt()?.let {
            if (it >= 1) {
                countLocalProvider.setCount(ProfileTypeConstants.near_me, CountValue(it))
            }
        }
    }

    private fun updateRecentlyJoinedUnviewed(): Boolean {
        countResponse.discovery_newly_joined_unviewed?.search?.count?.toInt()?.let {
            if (it >= 1) {
                countLocalProvider.setCount(ProfileTypeConstants.recently_joined, CountValue(it))
                return true
            }
        }
        return false
    }

    private fun updateRecentlyJoinedViewed() {
        countResponse.discovery_newly_joined_viewed?.search?.count?.toInt()?.let {
            if (it >= 1) {
                // recently_joined is also written by updateRecentlyJoinedUnviewed and
                // updateRecentlyJoined.
                countLocalProvider.setCount(ProfileTypeConstants.recently_joined, CountValue(it))
            }
        }
    }

    private fun updateMatches() {
        countResponse.preferred?.search?.count?.toInt()?.let {
            // There is no lower bound here, so when includeMatches is true a count of 0 overwrites
            // the cached matches count.
            if (includeMatches) {
                countLocalProvider.setCount(ProfileTypeConstants.matches, CountValue(it))
            }
        }
    }

    private fun updateRecentVisitorsUnviewed(): Boolean {
        countResponse.discovery_recent_visitors_unviewed?.search?.count?.toInt()?.let {
            if (it >= 1) {
                countLocalProvider.setCount(ProfileTypeConstants.recent_visitors, CountValue(it))
                return true
            }
        }
        return false
    }

    private fun updateRecentVisitorsViewed() {
        countResponse.discovery_recent_visitors_viewed?.search?.count?.toInt()?.let {
            if (it >= 1) countLocalProvider.setCount(ProfileTypeConstants.recent_visitors, CountValue(it))
        }
    }

    private fun updateRecentlyJoined() {
        // Runs after the unviewed/viewed pair in update, so a count of at least 1 here overwrites
        // whatever they stored for recently_joined.
        countResponse.recently_joined?.search?.count?.toInt()?.let {
            if (it >= 1) countLocalProvider.setCount(ProfileTypeConstants.recently_joined, CountValue(it))
        }
    }

    private fun updateRecommendations() {
        countResponse.recommendation?.data?.let { data ->
            val newRecommendations = data.filter { it.action != null && it.action.isEmpty() }
            newRecommendations.size
        }
    }

    private fun updateReverseMatches() {
        countResponse.reverse_matches?.search?.count?.toInt()?.let {
            if (it >= 1) countLocalProvider.setCount(ProfileTypeConstants.reverse_unviewed, CountValue(it))
        }
    }

    private fun updateShortlist() {
        // Reads data.count instead of search.count, unlike the search-based categories.
        countResponse.shortlist?.data?.count?.toInt()?.let {
            if (it >= 1) countLocalProvider.setCount(ProfileTypeConstants.shortlisted, CountValue(it))
        }
    }

    fun update(countResponse: CountResponseModel, includeMatches: Boolean) {
        this.countResponse = countResponse
        this.includeMatches = includeMatches
        updateInboxes()
        updateRecommendations()
        updateMatches()
        // Example: an unviewed count of 0 returns false, so a viewed count of 5 sets
        // recently_joined to 5. An unviewed count of 3 stores 3, and the viewed count is never
        // read.
        if (!updateRecentlyJoinedUnviewed()) updateRecentlyJoinedViewed()
        // The same fallback applies to recent_visitors, and on the next line to broader.
        if (!updateRecentVisitorsUnviewed()) updateRecentVisitorsViewed()
        if (!updateBroaderUnviewed()) updateBroaderViewed()
        updateReverseMatches()
        // Must stay after the recently joined pair above, since its own write to recently_joined
        // replaces theirs.
        updateRecentlyJoined()
        updateNearMe()
        updateShortlist()
    }
}
