package com.zalvara.android.ui.inbox.stack.accepts

/**
 * Which set of call-to-action buttons (view contact, write message) an accepted profile's row
 * shows.
 */
enum class CTAType {
    PREMIUM,
    SELECT,
    VIP,
    FREE_ACCESS,
    FREE_USER
}
