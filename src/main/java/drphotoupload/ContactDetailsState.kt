package drphotoupload

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import ah.ContactDetailsEvent
import app.tracking3.TrackerManager
import javax.inject.Inject

/**
 * Tracking state around a member's contact details prompts: the events of the prompt sheets
 * ([sendEvent]) and which one-off list events (a profile scrolled past, viewed...) were already
 * recorded per profile ([isTracked], [markTracked]), kept in preferences when built with a context.
 */
open class ContactDetailsState private constructor(
    private val trackerManager: TrackerManager?,
    private val store: SharedPreferences?
) : ViewModel() {

    @Inject
    constructor(trackerManager: TrackerManager) : this(trackerManager, null)

    private val trackedInMemory = mutableSetOf<String>()

    /** Reports an event of the contact details prompt. */
    fun sendEvent(event: ContactDetailsEvent) {
        trackerManager?.dispatch(mapOf("event_type" to "contact_details_prompt", "event" to event.toString()))
    }

    /** Whether [key] (e.g. "scroll_view") was already recorded for profile [id]. */
    fun isTracked(key: String, id: String): Boolean {
        val name = "${key}_$id"
        return store?.getBoolean(name, false) ?: synchronized(trackedInMemory) { name in trackedInMemory }
    }

    fun markTracked(key: String, id: String) {
        val name = "${key}_$id"
        if (store != null) store.edit().putBoolean(name, true).apply()
        else synchronized(trackedInMemory) { trackedInMemory.add(name) }
    }

    companion object {
        private const val PREFS_NAME = "contact_details_tracking"

        /** The state kept in the app's preferences, shared by every caller. */
        @JvmStatic
        fun getInstance(context: Context): ContactDetailsState =
            ContactDetailsState(null, context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE))
    }
}
