package com.zalvara.android.repo.member.data

/**
 * The logged-in member's own profile as the profile API sends it.
 */
data class MemberData(
    val account: Account,
    val location: Location = Location(),
    val basic: Basic = Basic(account.gender)
) {
    /** Where the member lives: whether outside India (NRI). */
    data class Location(val isNriplus: Boolean = false)

    /** The member's basic details. */
    data class Basic(val gender: String? = null)

    data class Account(
        val memberlogin: String,
        val renewMembership: Boolean = false,
        val displayName: String? = null,
        val gender: String? = null,
        val isPremium: Boolean = false,
        val membershipDisplayName: String? = null
    )
}
