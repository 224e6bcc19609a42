package profilepager

/**
 * The profile pager's app bar: whether it is [expanded], and whether the go-back button (to the
 * previous profile) shows.
 */
data class AppbarVisibility(val expanded: Boolean, val showGoBack: Boolean)
