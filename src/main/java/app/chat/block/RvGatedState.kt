package app.chat.block

/** The profile is behind the recently-viewed gate; the page shows the gated layer. */
object RvGatedState : ProfileDetailState()
