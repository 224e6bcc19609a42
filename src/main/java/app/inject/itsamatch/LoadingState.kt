/*
 * A MatchesUiState that carries only a loading flag.
 */
package app.inject.itsamatch

data class LoadingState(val loading: Boolean) : MatchesUiState()
