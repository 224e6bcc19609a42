package com.zalvara.android.ui.inbox.received.revamp

/**
 * The inbox screens a listing can be: received, sent, accepted and deleted requests, the requests
 * tab and its accepted part, filtered-out and expiring requests. Passed by name in arguments.
 */
enum class INBOX_SCREEN {
    RECEIVED,
    SENT,
    ACCEPTED,
    DELETED,
    REQUESTS,
    ACCEPTED_REQUESTS,
    FILTERED_OUT,
    EXPIRING
}
