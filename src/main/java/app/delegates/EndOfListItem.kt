/*
 * Singleton marker entry; placing it in a list produces the end-of-list footer row.
 */
package app.delegates

import items.ListItem

object EndOfListItem : ListItem
