package app.chat.block

/** The profile loaded and may be shown normally. */
object ProfileAvailableState : ProfileDetailState()
