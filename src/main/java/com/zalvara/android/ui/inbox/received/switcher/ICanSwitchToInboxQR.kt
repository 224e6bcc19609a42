package com.zalvara.android.ui.inbox.received.switcher

/**
 * A host (the switcher) that shows either the inbox listing or the quick-response stack in place,
 * and that hears when the stack has run empty.
 */
interface ICanSwitchToInboxQR {
    fun switchToQR()

    fun switchToListing()

    fun onEmptyState()
}
