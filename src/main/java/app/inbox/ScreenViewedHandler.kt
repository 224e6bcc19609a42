package app.inbox

import javax.inject.Inject
import com.zalvara.android.repo.counts.CountLocalProvider
import com.zalvara.android.ui.inbox.received.revamp.INBOX_SCREEN
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

/**
 * Records which inbox screens the member has viewed in this session; a viewed screen's listing
 * count is re-posted as seen.
 */
class ScreenViewedHandler @Inject constructor(private val counts: CountLocalProvider) {

    private val viewed = mutableSetOf<INBOX_SCREEN>()

    fun onScreenViewed(screen: INBOX_SCREEN) {
        synchronized(viewed) { viewed.add(screen) }
        val listing = when (screen) {
            INBOX_SCREEN.RECEIVED -> ProfileTypeConstants.received_inbox
            INBOX_SCREEN.ACCEPTED -> ProfileTypeConstants.accepted_inbox
            INBOX_SCREEN.SENT -> ProfileTypeConstants.sent_inbox
            INBOX_SCREEN.DELETED -> ProfileTypeConstants.deleted_inbox
            else -> null
        }
        listing?.let { counts.refreshCount(it) }
    }
}
