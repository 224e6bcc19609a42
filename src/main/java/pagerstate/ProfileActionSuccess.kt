package pagerstate

/**
 * Result of a profile option that succeeded; [action] names it ("block", "report"...).
 */
data class ProfileActionSuccess(val action: String)
