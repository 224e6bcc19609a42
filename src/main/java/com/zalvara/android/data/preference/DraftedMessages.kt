package com.zalvara.android.data.preference

/**
 * The messages the member drafted for accepting and declining interests.
 */
data class DraftedMessages(
    val accept_interest: String? = null,
    val decline_interest: String? = null
)
