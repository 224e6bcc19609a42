/*
 * Singleton MatchesUiState with no payload, so every use shares one instance.
 */
package app.inject.itsamatch

object EmptyProfileAction : MatchesUiState()
