package com.zalvara.android.ui.inbox.stack

/**
 * A host of the quick response stack that wants to know when a profile is declined on it.
 */
interface ICanListenStackDecline {
    fun onDeclinedOnStack(profileId: String)
}
