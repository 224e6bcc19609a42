package com.zalvara.android.ui.matches

import dashboard.MatchesListener

/**
 * Told how far (px) the collapsing header of the matches screen is expanded, so content placed
 * below it can follow; null when the header offset is unknown.
 */
interface HeaderOffsetListener : MatchesListener {
    fun onHeaderOffsetChanged(offset: Int?)

    /** A profile page's top-margin request is a header offset change. */
    override fun adjustTopMargin(headerHeight: Int?) = onHeaderOffsetChanged(headerHeight)
}
