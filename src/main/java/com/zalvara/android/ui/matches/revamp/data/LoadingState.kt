package com.zalvara.android.ui.matches.revamp.data

/**
 * The full-list loading state; false ends it without showing anything else.
 */
data class LoadingState(val isLoading: Boolean = true) : MatchesListState()
