package delegates

import app.delegates.QuickInboxItem

/**
 * The "respond now" row at the top of the received inbox that opens the quick-response stack: the
 * same row the inbox view model adds as [QuickInboxItem].
 */
typealias QuickRespondNowItem = QuickInboxItem
