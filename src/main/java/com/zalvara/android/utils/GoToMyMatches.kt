package com.zalvara.android.utils

import android.content.Context
import android.content.Intent
import com.zalvara.android.ui.main.MainActivity
import com.zalvara.android.utils.constants.AppConstants

/**
 * Takes the member to the My Matches tab of the home: selects it when this is the home, else
 * brings the home to the front landing on that tab.
 */
fun Context.goToMyMatches() {
    if (this is MainActivity) {
        selectSubTab(AppConstants.SUBTAB.MY_MATCHES)
        return
    }
    val intent = Intent(this, MainActivity::class.java)
        .putExtra(MainActivity.LANDING_PANEL, AppConstants.PANEL_ITEMS.MY_MATCHES.ordinal)
        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
    if (this !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
}
