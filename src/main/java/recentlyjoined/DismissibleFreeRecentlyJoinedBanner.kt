package recentlyjoined

import items.ListItem

/**
 * The recently-joined banner shown to free members in a matches list: a pitch line and a description from
 * the server. The member can close it for the session.
 */
data class DismissibleFreeRecentlyJoinedBanner(val pitchText: String?, val description: String?) : ListItem
