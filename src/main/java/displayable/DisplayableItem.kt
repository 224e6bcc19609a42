package displayable

import items.ListItem

/**
 * An item of the profile card lists (cards, banners, info cards, placeholders); the card delegates
 * each claim the kinds they show.
 */
interface DisplayableItem : ListItem
