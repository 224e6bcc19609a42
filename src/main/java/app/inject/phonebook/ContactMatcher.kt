/*
 * Matches only ProfileId items; the list and position are ignored.
 */
package app.inject.phonebook

import items.ListItem
import com.zalvara.android.ui.matches.revamp.data.ProfileId

val ContactMatcher: (Any, List<ListItem>, Int) -> Boolean = { item, _, _ ->
    item is ProfileId
}
