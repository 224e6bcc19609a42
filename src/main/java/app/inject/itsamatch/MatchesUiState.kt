/*
 * Sealed root type for every state MoreMatchViewModel posts to its UI state stream.
 */
package app.inject.itsamatch

sealed class MatchesUiState
