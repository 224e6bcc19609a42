package com.zalvara.android.repo.profile.data

/**
 * Row of the profile-type table: profile [profileId] belongs to the list [type] (a
 * ProfileTypeConstants name). [refined] marks entries written while the list was loading, which
 * are the only ones shown until it finishes. [date] orders the entries of a list.
 */
data class ProfileType(
    val type: String,
    val profileId: String,
    val refined: Boolean = false,
    val id: Long = 0L,
    val date: Long = System.currentTimeMillis()
)
