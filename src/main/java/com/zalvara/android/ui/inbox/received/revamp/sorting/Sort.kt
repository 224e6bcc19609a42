package com.zalvara.android.ui.inbox.received.revamp.sorting

/**
 * The order of received requests; the name is sent as the listing's "sort" parameter.
 */
enum class Sort {
    relevant,
    newest,
    oldest
}
