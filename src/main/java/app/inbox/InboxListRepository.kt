package app.inbox

import com.zalvara.android.ui.inbox.received.revamp.INBOX_SCREEN

/**
 * Source of the refine options an inbox screen offers (one per listing it can be narrowed to).
 */
interface InboxListRepository {
    fun getRefineOptions(screen: INBOX_SCREEN): List<RefineOption>
}
