package lorrevio

import items.ListItem

/**
 * Claims a list position only when its item is a PremiumProfileCallEndedState; the list and the
 * position are not used.
 */
internal object PremiumProfileCallMatcher : Function3<ListItem, List<ListItem>, Int, Boolean> {

    override fun invoke(item: ListItem, items: List<ListItem>, position: Int): Boolean =
        item is PremiumProfileCallEndedState
}
