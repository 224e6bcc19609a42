package com.zalvara.android.utils

import android.content.Context
import android.util.Log

/**
 * The app's common helpers.
 */
object ZalvaraUtils {
    @JvmStatic
    fun showLog(tag: String?, message: String?) {
        Log.d(tag ?: "Zalvara", message ?: "")
    }

    /** The screen density in dots per inch. */
    @JvmStatic
    fun getDpi(context: Context): Int = context.resources.displayMetrics.densityDpi
}
