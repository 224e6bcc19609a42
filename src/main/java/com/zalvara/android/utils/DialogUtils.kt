package com.zalvara.android.utils

import android.app.Activity
import android.app.ProgressDialog
import com.telishaadi.android.R

/**
 * The app's common dialogs.
 */
object DialogUtils {
    /** Shows a non-cancelable "please wait" progress dialog. */
    @JvmStatic
    fun showLoadingDialog(activity: Activity): ProgressDialog =
        ProgressDialog(activity).apply {
            setMessage(activity.getString(R.string.loading))
            setCancelable(false)
            show()
        }
}
