/*
 * Maps a count batch's answer, where each property name matches a batch entry's key. Every
 * top-level field is nullable, so an entry absent from the answer stays null. A list's count is
 * read through its nesting, for example near_me?.search?.count, which is null if any level is
 * missing.
 */
package com.zalvara.android.data.network.models.response.count

/**
 * The answers of a count batch: each list's count, the inbox counts, the daily recommendations and
 * the shortlist.
 */
data class CountResponseModel(
    val broader_unviewed: SearchCount? = null,
    val broader_viewed: SearchCount? = null,
    val near_me: SearchCount? = null,
    val discovery_newly_joined_unviewed: SearchCount? = null,
    val discovery_newly_joined_viewed: SearchCount? = null,
    val preferred: SearchCount? = null,
    val discovery_recent_visitors_unviewed: SearchCount? = null,
    val discovery_recent_visitors_viewed: SearchCount? = null,
    val recently_joined: SearchCount? = null,
    val reverse_matches: SearchCount? = null,
    val invitations: InvitationCounts? = null,
    val recommendation: RecommendationCounts? = null,
    val shortlist: ShortlistCounts? = null
) {
    /**
     * Wraps the search block, so a list's count is read as search?.count.
     */
    data class SearchCount(val search: Search? = null)
    data class Search(val count: Int? = null)
    data class InvitationCounts(val data: InboxCounts? = null)
    /**
     * Inbox counts default to 0 when a key is missing, unlike the nullable search and shortlist
     * counts.
     */
    data class InboxCounts(
        val connect_pending_total: Int = 0,
        val connect_pending_new: Int = 0,
        val connect_accepted_total: Int = 0,
        val connect_accepted_new: Int = 0,
        val photo_pending_total: Int = 0,
        val photo_pending_new: Int = 0,
        val connect_filtered_total: Int = 0
    )
    /**
     * Keeps each recommendation only by its action, and Gson drops the item's other keys.
     */
    data class RecommendationCounts(val data: List<RecommendationItem>? = null)
    data class RecommendationItem(val action: String? = null)
    /**
     * The shortlist count is under data.count, not search.count like the list counts.
     */
    data class ShortlistCounts(val data: ShortlistData? = null)
    data class ShortlistData(val count: Int? = null)
}
