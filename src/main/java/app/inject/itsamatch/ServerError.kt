/*
 * A MatchesUiState with an optional header and message, either of which may be null.
 */
package app.inject.itsamatch

data class ServerError(val header: String?, val message: String?) : MatchesUiState()
