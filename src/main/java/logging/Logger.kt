/*
 * Writes debug lines under the caller's tag and errors under the fixed app tag to logcat.
 */
package logging

import android.util.Log

/** The app's log. */
object Logger {
    private const val TAG = "Zalvara"

    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun e(message: String) {
        Log.e(TAG, message)
    }
}
