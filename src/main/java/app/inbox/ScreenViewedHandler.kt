package app.inbox

import javax.inject.Inject
import com.zalvara.android.ui.inbox.received.revamp.INBOX_SCREEN

/**
 * Records which inbox screens the member has viewed in this session.
 */
class ScreenViewedHandler @Inject constructor() {

    private val viewed = mutableSetOf<INBOX_SCREEN>()

    fun onScreenViewed(screen: INBOX_SCREEN) {
        synchronized(viewed) { viewed.add(screen) }
    }
}
