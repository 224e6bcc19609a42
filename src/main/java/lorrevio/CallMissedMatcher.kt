/*
 * Claims a list position only when its item is a CallMissedByFreeMemberState; the list and the
 * position are not used.
 */
package lorrevio

import items.ListItem

internal object CallMissedMatcher : Function3<ListItem, List<ListItem>, Int, Boolean> {
    override fun invoke(item: ListItem, items: List<ListItem>, position: Int): Boolean =
        item is CallMissedByFreeMemberState
}
