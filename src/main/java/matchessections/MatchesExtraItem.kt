package matchessections

import items.ListItem

/**
 * The extra section of the My Matches list, between its header and footer (refine and sort). All instances are equal, so lists diff it as the same row.
 */
class MatchesExtraItem : ListItem {
    override fun equals(other: Any?): Boolean = other is MatchesExtraItem

    override fun hashCode(): Int = MatchesExtraItem::class.hashCode()
}
