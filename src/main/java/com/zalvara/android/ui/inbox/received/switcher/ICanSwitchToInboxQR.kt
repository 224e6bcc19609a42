package com.zalvara.android.ui.inbox.received.switcher

import app.inbox.switcher.SwitcherListener

/**
 * A host (the switcher) that shows either the inbox listing or the quick-response stack in place,
 * and that hears when the stack has run empty: the switcher's [SwitcherListener] under the name
 * the stack and the listing call it by.
 */
typealias ICanSwitchToInboxQR = SwitcherListener
