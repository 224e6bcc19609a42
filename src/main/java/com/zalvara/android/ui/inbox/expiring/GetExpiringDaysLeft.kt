package com.zalvara.android.ui.inbox.expiring

import com.zalvara.android.ui.profile.detail.data.Profile
import com.zalvara.android.ui.profile.detail.data.RelationshipActions.EnumExpiringStates

/**
 * Days left before the interest with this profile expires, or -1 when it is not expiring.
 */
fun Profile.getExpiringDaysLeft(): Int =
    if (getExpiringState() == EnumExpiringStates.not_expiring) -1 else relationshipActions.expiryDaysLeft

/** Same as [Profile.getExpiringDaysLeft], for callers passing the profile as argument. */
@JvmName("expiringDaysLeftOf")
fun getExpiringDaysLeft(profile: Profile): Int = profile.getExpiringDaysLeft()
