package com.zalvara.android.ui.inbox.stack

/**
 * A host of the quick response stack that wants to know when a profile is accepted on it.
 */
interface ICanListenStackAccept {
    fun onAcceptOnStack(profileId: String)
}
