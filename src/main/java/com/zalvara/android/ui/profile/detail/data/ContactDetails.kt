package com.zalvara.android.ui.profile.detail.data

/**
 * Contact details of a profile shown once the member may view them.
 */
data class ContactDetails(
    val firstName: String,
    val memberId: String,
    val email: String,
    val relationshipStatus: String
)
