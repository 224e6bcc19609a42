package app.chat.block

/** A contact status the page handles itself (e.g. a blocked member). */
typealias ContactStatusState = HandleAsPerContactStatusState
