package com.zalvara.android.repo.member.data

/**
 * The logged-in member's own profile as the profile API sends it.
 */
data class MemberData(val account: Account) {
    data class Account(
        val memberlogin: String,
        val renewMembership: Boolean = false,
        val displayName: String? = null,
        val gender: String? = null,
        val isPremium: Boolean = false,
        val membershipDisplayName: String? = null
    )
}
