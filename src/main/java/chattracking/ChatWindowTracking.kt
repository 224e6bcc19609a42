package chattracking

import app.chat.dialog.EventJourney
import com.zalvara.android.utils.tracking.FirebaseTracking
import javax.inject.Inject

/** Tracks the opening of the chat window, with where the member came from. */
class ChatWindowTracking @Inject constructor() {
    fun track(eventJourney: EventJourney) = FirebaseTracking.trackEvent("chat_window_open_${eventJourney.source}")
}
