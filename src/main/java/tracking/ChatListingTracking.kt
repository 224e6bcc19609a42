package tracking

import app.chat.dialog.EventJourney
import app.tracking3.TrackerManager
import javax.inject.Inject

/** Tracks the chat listings (the Chats tab) being opened. */
class ChatListingTracking @Inject constructor(private val trackerManager: TrackerManager) {

    fun trackScreenOpen(journey: EventJourney, screen: String) {
        trackerManager.dispatch(journey.toMap() + mapOf("event_type" to "screen_open", "screen" to screen))
    }
}
