package com.zalvara.android.ui.inbox.stack

/**
 * An inbox list that its host can ask to load again from the start.
 */
interface ICanRefreshList {
    fun refreshList()
}
