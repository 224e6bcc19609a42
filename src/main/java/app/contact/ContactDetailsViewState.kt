/*
 * Sealed base for contact detail states that can appear as list items.
 */
package app.contact

import items.ListItem

sealed class ContactDetailsViewState : ListItem {


}
