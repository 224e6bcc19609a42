package com.zalvara.android.ui.profile.pager

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

/**
 * Shows a simple alert over the profile pager with [title] and [message] and an OK button.
 * Nothing is shown once the fragment has left its activity.
 */
fun Fragment.showAlertPopup(title: String?, message: String?) {
    val context = context ?: return
    AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, null)
        .show()
}
