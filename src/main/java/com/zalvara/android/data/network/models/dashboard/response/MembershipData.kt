package com.zalvara.android.data.network.models.dashboard.response

/**
 * The member's memberships block: whether the membership renews.
 */
data class MembershipData(val isRenewMembership: Boolean = false)
