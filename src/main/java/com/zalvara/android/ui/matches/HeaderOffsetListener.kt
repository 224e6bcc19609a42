package com.zalvara.android.ui.matches

/**
 * Told how far (px) the collapsing header of the matches screen is expanded, so content placed
 * below it can follow; null when the header offset is unknown.
 */
interface HeaderOffsetListener {
    fun onHeaderOffsetChanged(offset: Int?)
}
