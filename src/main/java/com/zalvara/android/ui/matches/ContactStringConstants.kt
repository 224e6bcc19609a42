package com.zalvara.android.ui.matches

/**
 * Listener of the matches pages hosting a profile: told when the hosted page resumes, pauses or
 * asks for a refresh. Each callback does nothing unless overridden.
 */
interface ContactStringConstants {
    fun onResumeMatches() {}
    fun onPauseMatches() {}
    fun onRefreshRequested() {}

    /** Obfuscated callback kept for the pagers that override it. */
    fun j0() {}

    /** Obfuscated callback kept for the pagers that override it. */
    fun R() {}
}
