package com.zalvara.android.model.relationship

import com.zalvara.android.ui.view_contact.ViewContactType

/**
 * Show the contact details of [profileId]. [isExclusiveUser] marks a VIP (exclusive) profile and
 * [isCurrentPremiumUser] a premium viewer; [viewContactType] names the screen the request comes
 * from, when known.
 */
data class ViewContactDetail(
    val profileId: String,
    val isExclusiveUser: Boolean = false,
    val isCurrentPremiumUser: Boolean = false,
    val viewContactType: ViewContactType? = null
) : RelationshipEvents()
