package logging

import android.util.Log

/** The app's log, under one tag. */
object AppLogger {
    private const val TAG = "Zalvara"

    fun e(message: String) {
        Log.e(TAG, message)
    }
}
