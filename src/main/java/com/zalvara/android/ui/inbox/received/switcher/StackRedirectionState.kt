package com.zalvara.android.ui.inbox.received.switcher

/** Whether the inbox may redirect the member to the stack view. */
enum class StackRedirectionState {
    allow,
    deny
}
