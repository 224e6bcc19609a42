package recentlyjoined

import items.ListItem

/**
 * The recently-joined banner shown to premium members in a matches list: a pitch line and a description from
 * the server.
 */
data class PaidRecentlyJoinedBanner(val pitchText: String?, val description: String?) : ListItem
