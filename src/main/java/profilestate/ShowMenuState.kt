package profilestate

/**
 * A card asks its host to show the profile options menu (its menus): the card state
 * [app.chat.listener.ShowMenuEvent], as the pager names it.
 */
typealias ShowMenuState = app.chat.listener.ShowMenuEvent
