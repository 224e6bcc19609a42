/*
 * Matches list state wrapping a FreeItsAMatchInput.
 */
package com.zalvara.android.ui.matches.revamp.data

import itsamatch.FreeItsAMatchInput

data class ShowFreeItsAMatch(val input: FreeItsAMatchInput) : MatchesListState()
