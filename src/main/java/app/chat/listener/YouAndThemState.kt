package app.chat.listener

/**
 * Card state asking the view to show the "you and them" dialog: the matching criteria
 * [matches] between the member and a profile of [gender].
 */
data class YouAndThemState(
    val gender: String,
    val matches: List<String>
) : ProfileCardState()
