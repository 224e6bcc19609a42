package app.inbox

import javax.inject.Inject
import android.content.Context

/**
 * Remembers which coach marks the member has already seen, in the app's shared preferences, so each
 * one is shown only until it is marked shown.
 */
class ContextBoundModel @Inject constructor(context: Context) {

    private val prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun shouldShow(key: String): Boolean = !prefs.getBoolean(key, false)

    fun markShown(key: String) {
        prefs.edit().putBoolean(key, true).apply()
    }

    companion object {
        private const val PREFS_NAME = "inbox_coach_marks"

        /** The key of the coach mark that points at the inbox refine button. */
        @JvmStatic
        fun refineCoachMark(): String = "coach_mark_inbox_refine"
    }
}
