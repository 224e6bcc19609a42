package com.zalvara.android.repo.member.data

import com.zalvara.android.ui.profile.detail.data.PhotoDetails
import com.zalvara.android.ui.profile.detail.data.Profile

/**
 * The logged-in member's own profile as the profile API sends it.
 */
data class MemberData(
    val account: Account,
    val location: Location = Location(),
    /** The member's name and gender as a profile's basic details (a call's details carry them). */
    val basic: Profile.Basic = Profile.Basic(displayName = account.displayName.orEmpty(), gender = account.gender.orEmpty()),
    val photoDetails: PhotoDetails = PhotoDetails()
) {
    /** Where the member lives: whether outside India (NRI). */
    data class Location(val isNriplus: Boolean = false)

    data class Account(
        val memberlogin: String,
        val renewMembership: Boolean = false,
        val displayName: String? = null,
        val gender: String? = null,
        val isPremium: Boolean = false,
        val membershipDisplayName: String? = null
    )
}
