package profilestate

/**
 * A card reports whether its profile's status tag is shown (visible): the card state
 * [app.chat.listener.ShowMaskEvent], as the pager names it.
 */
typealias StatusTagState = app.chat.listener.ShowMaskEvent
