package drphotoupload

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ah.ContactDetailsEffect
import ah.ContactDetailsEvent
import ah.PhoneVerifyCountState
import app.relationship.state.ConnectHandler
import app.tracking3.TrackerManager
import com.zalvara.android.ui.matches.revamp.TrackableView
import mvistore.MviStore
import javax.inject.Inject

/**
 * Tracking state around a member's contact details prompts: the events of the prompt sheets
 * ([sendEvent]) and which one-off list events (a profile scrolled past, viewed...) were already
 * recorded per profile ([isTracked], [markTracked]), kept in preferences when built with a context.
 * As the verify-phone layer's store, its state is the number of interests waiting in the connect
 * queue for the phone to be verified.
 */
open class ContactDetailsState private constructor(
    private val trackerManager: TrackerManager?,
    private val store: SharedPreferences?,
    private val connectHandler: ConnectHandler?
) : ViewModel(), MviStore.Store<TrackableView, ContactDetailsEffect> {

    @Inject
    constructor(trackerManager: TrackerManager, connectHandler: ConnectHandler) :
        this(trackerManager, null, connectHandler)

    /**
     * The queued interests as a [PhoneVerifyCountState], none until the queue tells otherwise;
     * nothing without a connect queue.
     */
    override val states: LiveData<TrackableView> =
        connectHandler?.let { handler ->
            object : MediatorLiveData<TrackableView>() {
                init { addSource(handler.observeIds()) { ids -> value = PhoneVerifyCountState(ids.size) } }

                override fun onActive() {
                    super.onActive()
                    if (value == null) value = PhoneVerifyCountState(0)
                }
            }
        } ?: MutableLiveData()

    /** This layer sends its view no one-off effects. */
    override val events: LiveData<ContactDetailsEffect> = MutableLiveData()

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
            ContactDetailsState(null, context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE), null)
    }
}
