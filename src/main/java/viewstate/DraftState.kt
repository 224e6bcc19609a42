package viewstate

/**
 * The draft scene of a profile: the connect message drafted for [profileId] ([draftMessage], empty
 * when none) and whether it can still be edited.
 */
data class DraftState(
    val profileId: String,
    val draftMessage: String = "",
    val isEditable: Boolean = true
)
