package com.zalvara.android.model.profile.menu

/**
 * One entry of the profile options menu: the [action] it triggers (block, report, shortlist...)
 * and the text shown for it.
 */
data class ProfileMenu(
    val action: String,
    val displayText: String
)
