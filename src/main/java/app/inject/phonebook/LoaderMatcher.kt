/*
 * Matches only PlaceholderItem items; the list and position are ignored.
 */
package app.inject.phonebook

import items.ListItem
import app.matches.profilecard.PlaceholderItem

val LoaderMatcher: (Any, List<ListItem>, Int) -> Boolean = { item, _, _ ->
    item is PlaceholderItem
}
