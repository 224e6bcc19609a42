package logging

import android.util.Log

/** Logs API outcomes (failures mostly) to logcat under the caller's tag. */
object ApiLogger {
    @JvmStatic
    fun log(tag: String, message: String) {
        Log.w(tag, message)
    }
}
