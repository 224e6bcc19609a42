package pagerstate

/**
 * Marker of the events the profile pager handles once per page: a jump to a page, an action
 * result that moves on, or an alert.
 */
interface DraftEvent
