package com.zalvara.android.ui.inbox.stack

import com.zalvara.android.utils.constants.AppConstants

/**
 * Implemented by the hosts of inbox screens (parent fragments or the activity) that can move the
 * member to another inbox sub tab or to the matches.
 */
interface IExtNavigationManager {

    /** Keys of the result intent a host sends back. */
    enum class IntentKeys {
        redirectTo
    }

    fun redirectTo(subTab: AppConstants.REQUEST_SUB_TABS)

    fun redirectToMatches()
}
