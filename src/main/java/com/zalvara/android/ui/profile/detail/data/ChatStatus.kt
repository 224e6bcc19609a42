package com.zalvara.android.ui.profile.detail.data

/**
 * Chat presence of a profile, from the chat details' icon status.
 */
enum class ChatStatus {
    Online, Idle, Offline;

    companion object {
        /** The status named [iconStatus] (any case); unknown or missing values give [Offline]. */
        @JvmStatic
        fun from(iconStatus: String?): ChatStatus =
            values().firstOrNull { it.name.equals(iconStatus, ignoreCase = true) } ?: Offline
    }
}
