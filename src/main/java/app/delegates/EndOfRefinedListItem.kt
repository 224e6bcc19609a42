package app.delegates

import app.inbox.RefineOption
import items.ListItem

/**
 * The last row of a refined inbox listing; it carries the refine option that is applied so the row
 * can offer to go back to the full listing.
 */
data class EndOfRefinedListItem(val refineOption: RefineOption) : ListItem
