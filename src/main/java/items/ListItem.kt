package items

/**
 * An item of a delegated list adapter; each delegate matches the item types it shows.
 */
interface ListItem
