package profilepager

/**
 * Pager event: an action changed the current profile's state to [newState] (an ACTIONS name), so
 * the pager moves on to the next profile.
 */
data class SmsListState(val newState: String?) : DraftEmptyState()
