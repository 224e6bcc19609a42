package com.zalvara.android.ui.view_contact

/**
 * Where the view-contact dialog was opened from, which decides what it offers.
 */
enum class ViewContactType {
    DEFAULT,
    VIEW_DETAILS_LISTING,
    CHAT,
    INBOX
}
