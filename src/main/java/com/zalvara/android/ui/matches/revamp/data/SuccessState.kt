package com.zalvara.android.ui.matches.revamp.data

/**
 * The list loaded; [isRefined] tells whether a refine narrows it.
 */
data class SuccessState(val isRefined: Boolean) : MatchesListState()
