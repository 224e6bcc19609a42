package com.zalvara.android.ui.profile.detail.data

/**
 * Tabs whose toggle state the matches API reports.
 */
enum class TabName {
    matches, inbox, chats, premium
}
