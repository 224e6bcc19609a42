package pagerstate

/**
 * Pager event: jump to the page at [pos] (without animation).
 */
data class DraftSuccessState(val pos: Int) : DraftEvent
