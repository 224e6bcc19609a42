package profilepager

/**
 * Pager event: show an alert about the profile [name] with [message].
 */
data class AlertEvent(val name: String?, val message: String) : DraftEmptyState()
