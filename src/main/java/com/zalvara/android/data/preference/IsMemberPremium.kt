package com.zalvara.android.data.preference

/**
 * Whether the logged-in member has a paid membership, that is a membership type other than
 * "Free".
 */
fun IPreferenceHelper.isMemberPremium(): Boolean = !getMembershipType().equals("Free", ignoreCase = true)

/** Same as [isMemberPremium], read as a property. */
@get:JvmName("isMemberPremiumProperty")
val IPreferenceHelper.isMemberPremium: Boolean
    get() = isMemberPremium()

/** Same as [isMemberPremium], for callers passing the helper as argument. */
@JvmName("isMemberPremiumOf")
fun isMemberPremium(preferenceHelper: IPreferenceHelper): Boolean = preferenceHelper.isMemberPremium()
