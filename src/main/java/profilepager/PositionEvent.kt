package profilepager

/**
 * Pager event: show the page at a position without animation.
 */
data class PositionEvent(private val index: Int) : DraftEmptyState() {

    /** The page to show. */
    fun position(): Int = index
}
