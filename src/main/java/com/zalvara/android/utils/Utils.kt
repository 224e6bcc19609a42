package com.zalvara.android.utils

import android.content.Context
import android.util.Log
import android.util.TypedValue
import kotlin.math.roundToInt

/**
 * Small shared helpers: unit conversion and debug logging.
 */
object Utils {
    private const val TAG = "Zalvara"

    /** [dp] in whole pixels on [context]'s display. */
    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).roundToInt()

    /** Logs [message] at debug level under the app's tag. */
    @JvmStatic
    fun showLog(message: String?) {
        Log.d(TAG, message ?: "null")
    }

    /** The device's advertising id (GAID); here the device's Android id. */
    @JvmStatic
    fun getGAID(context: Context): String =
        android.provider.Settings.Secure.getString(context.contentResolver, android.provider.Settings.Secure.ANDROID_ID).orEmpty()

    /** The text of [editText], "" when it has none. */
    @JvmStatic
    fun getText(editText: android.widget.EditText): String = editText.text?.toString().orEmpty()

    /** Whether [text] is null or empty. */
    fun checkIfEmpty(text: String?): Boolean = text.isNullOrEmpty()
}
