package com.zalvara.android.ui.main

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zalvara.android.utils.constants.AppConstants
import javax.inject.Inject

/**
 * Moves the home screen to one of the Matches panels (by the panel's position), as the empty
 * daily-recommendation states do to send the member to their matches.
 */
class MatchesTabPositionUseCase @Inject constructor() {

    /** Position of the My Matches panel. */
    fun myMatchesPosition(): Int = AppConstants.PANEL_ITEMS.MY_MATCHES.ordinal

    /** Asks the home to show the panel at [position]. */
    fun openPanel(context: Context, position: Int = myMatchesPosition()) {
        val intent = Intent("launch_panel").putExtra("tab", position)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }
}
