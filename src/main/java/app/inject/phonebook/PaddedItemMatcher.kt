/*
 * Matches only NoOpCallback items; the list and position are ignored.
 */
package app.inject.phonebook

import items.ListItem

val PaddedItemMatcher: (Any, List<ListItem>, Int) -> Boolean = { item, _, _ ->
    item is NoOpCallback
}
