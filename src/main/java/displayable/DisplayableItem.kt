package displayable

import items.ListItem

/**
 * An item of the profile card lists (cards, banners, info cards, placeholders); the card delegates
 * each claim the kinds they show. The same type as [ListItem], so the card delegates and the
 * delegates of the other item lists mix in one adapter.
 */
typealias DisplayableItem = ListItem
