package com.zalvara.android.ui.inbox.stack

/**
 * A quick response stack that its host can ask to load its cards again from the start.
 */
interface ICanRefreshStack {
    fun refreshStack()
}
