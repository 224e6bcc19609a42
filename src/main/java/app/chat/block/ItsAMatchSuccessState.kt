package app.chat.block

/** The viewed profile turned out to be a match; [data] is the match result. */
data class ItsAMatchSuccessState(val data: Any) : ProfileDetailState()
