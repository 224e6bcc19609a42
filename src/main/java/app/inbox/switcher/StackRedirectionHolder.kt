package app.inbox.switcher

import com.zalvara.android.ui.inbox.received.switcher.StackRedirectionState

/**
 * Holds the stack redirection state, [StackRedirectionState.allow] until set.
 */
class StackRedirectionHolder {
    /**
     * Readers get whatever was last assigned. Nothing here resets it to allow.
     */
    var redirectionState: StackRedirectionState = StackRedirectionState.allow
}
