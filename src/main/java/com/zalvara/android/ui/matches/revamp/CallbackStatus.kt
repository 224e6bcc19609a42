package com.zalvara.android.ui.matches.revamp

/**
 * Where the location capture stands: nothing requested yet, an update requested and awaited, or
 * the request answered (with a location or with location unavailable).
 */
enum class CallbackStatus {
    IDLE,
    CAPTURING,
    COMPLETED
}
