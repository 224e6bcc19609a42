package trackingpreference

import android.content.Context
import android.content.SharedPreferences

/**
 * Remembers which profiles an once-per-profile tracking event (scroll view, scroll past...) was
 * already sent for, per event key.
 */
class TrackingPreference private constructor(private val prefs: SharedPreferences) {

    /** Whether [id] is recorded under [key]. */
    fun isTracked(key: String, id: String?): Boolean = id != null && ids(key).contains(id)

    /** Same as [isTracked]. */
    fun contains(key: String, id: String?): Boolean = isTracked(key, id)

    /** Records [id] under [key]. */
    fun markTracked(key: String, id: String?) {
        if (id == null) return
        prefs.edit().putStringSet(key, ids(key) + id).apply()
    }

    /** Same as [markTracked]. */
    fun add(key: String, id: String?) = markTracked(key, id)

    /** Forgets every id recorded under [key]. */
    fun clear(key: String) {
        prefs.edit().remove(key).apply()
    }

    /** Same as [clear]. */
    fun reset(key: String) = clear(key)

    private fun ids(key: String): Set<String> = prefs.getStringSet(key, null)?.toSet() ?: emptySet()

    companion object {
        private const val FILE = "tracking_preference"

        /** The tracking records of the app. */
        @JvmStatic
        fun getInstance(context: Context): TrackingPreference =
            TrackingPreference(context.applicationContext.getSharedPreferences(FILE, Context.MODE_PRIVATE))
    }
}
