package com.zalvara.android.ui.matches.revamp.data

/**
 * What a matches list shows besides its items: loading, success, errors and one-off prompts.
 */
abstract class MatchesListState
