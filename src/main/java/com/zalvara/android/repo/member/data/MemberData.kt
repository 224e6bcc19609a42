package com.zalvara.android.repo.member.data

/**
 * The logged-in member's own profile as the profile API sends it.
 */
data class MemberData(val account: Account) {
    data class Account(
        val memberlogin: String,
        val renewMembership: Boolean = false
    )
}
