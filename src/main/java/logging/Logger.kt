package logging

import android.util.Log

/** The app's log. */
object Logger {
    private const val TAG = "Zalvara"

    fun e(message: String) {
        Log.e(TAG, message)
    }
}
