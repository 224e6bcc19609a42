package com.zalvara.android.ui.inbox.refine

/**
 * The choices of the sent listing's refine sheet: every sent request, those the profile has
 * viewed, or those not viewed yet.
 */
enum class SentRefineType {
    all,
    viewed,
    not_viewed
}
