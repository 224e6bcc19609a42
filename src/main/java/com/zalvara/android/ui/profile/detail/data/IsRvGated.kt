package com.zalvara.android.ui.profile.detail.data

/**
 * Whether the profile is hidden behind the recently-viewed gate; false when the flags are
 * missing.
 */
fun Profile.ProfileFlags?.isRvGated(): Boolean = this?.isRvGated == true

/**
 * Same as [Profile.ProfileFlags.isRvGated], for callers passing the flags as argument.
 */
@JvmName("isRvGatedFlags")
fun isRvGated(flags: Profile.ProfileFlags?): Boolean = flags.isRvGated()
