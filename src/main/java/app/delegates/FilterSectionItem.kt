/*
 * Singleton marker entry; placing it in a list produces the filter section row.
 */
package app.delegates

import items.ListItem

object FilterSectionItem : ListItem
