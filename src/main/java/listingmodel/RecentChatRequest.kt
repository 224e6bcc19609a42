package listingmodel

/**
 * Adds a profile to a listing: the listing's type name and the profile's id.
 */
data class RecentChatRequest(val type: String, val profileId: String)
