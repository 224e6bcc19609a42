package matchessections

import items.ListItem

/**
 * The header section of a matches list (title and count). All instances are equal, so lists diff it as the same row.
 */
class MatchesHeaderItem : ListItem {
    override fun equals(other: Any?): Boolean = other is MatchesHeaderItem

    override fun hashCode(): Int = MatchesHeaderItem::class.hashCode()
}
