package com.zalvara.android.tracking.metadata

/** The home tab an event journey starts from (intent extra "tab_name" holds its name). */
enum class TAB {
    MYSHAADI,
    MATCHES,
    INVITATIONS,
    CHAT
}
