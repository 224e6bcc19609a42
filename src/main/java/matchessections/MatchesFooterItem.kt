package matchessections

import items.ListItem

/**
 * The footer section of a matches list (end of list and load more). All instances are equal, so lists diff it as the same row.
 */
class MatchesFooterItem : ListItem {
    override fun equals(other: Any?): Boolean = other is MatchesFooterItem

    override fun hashCode(): Int = MatchesFooterItem::class.hashCode()
}
