package profilepager

/**
 * Events the profile pager view model sends its pager: jump to a position, move on after an
 * action, or show an alert.
 */
sealed class DraftEmptyState
