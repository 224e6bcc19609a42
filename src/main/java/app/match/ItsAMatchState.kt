package app.match

/**
 * Outcome of the "is it a match" check after an action on a profile.
 */
sealed class ItsAMatchState {

    /** The check is running. */
    object Loading : ItsAMatchState()

    /** The action made a match; [data] is what the celebration shows. */
    data class Match(val data: Any) : ItsAMatchState()

    /** No match. */
    object NoMatch : ItsAMatchState()

    /** The check failed. */
    data class Error(val message: String?) : ItsAMatchState()
}
