package com.zalvara.android.ui.matches.revamp.data

/**
 * Asks the screen to show the nudge towards My Matches (the list has enough profiles for it).
 */
object ShowMyMatchesNudgeState : MatchesListState()
