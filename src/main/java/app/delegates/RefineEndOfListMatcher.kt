/*
 * Matches only EndOfRefinedListItem instances; the list and position arguments go unused.
 */
package app.delegates

import items.ListItem

internal object RefineEndOfListMatcher : (Any, List<ListItem>, Int) -> Boolean {
    override fun invoke(item: Any, items: List<ListItem>, pos: Int): Boolean = item is EndOfRefinedListItem
}
