package app.contact

import list.ListItem

/**
 * Sealed and a ListItem, so both contact detail states can share one list.
 */
sealed class ContactDetailsViewState : ListItem {


}
