package app.delegates

import items.ListItem

/**
 * A single shared marker for the quick-inbox entry row shown above the first eligible listing.
 */
object QuickInboxItem : ListItem
