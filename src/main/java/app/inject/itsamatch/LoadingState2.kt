package app.inject.itsamatch

/**
 * The more-matches card is loading ([isLoading] true) or has finished loading.
 */
data class LoadingState2(val isLoading: Boolean) : MatchesUiState()
