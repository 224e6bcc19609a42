package com.zalvara.android.ui.inbox.expiring

import com.zalvara.android.ui.profile.detail.data.Profile
import com.zalvara.android.ui.profile.detail.data.RelationshipActions.EnumExpiringStates

/**
 * How soon the interest between the member and this profile expires; not_expiring when the
 * server sent no or an unknown expiry status.
 */
fun Profile.getExpiringState(): EnumExpiringStates =
    EnumExpiringStates.values().firstOrNull { it.name == relationshipActions.expiryStatus }
        ?: EnumExpiringStates.not_expiring

/** Same as [Profile.getExpiringState], for callers passing the profile as argument. */
@JvmName("expiringStateOf")
fun getExpiringState(profile: Profile): EnumExpiringStates = profile.getExpiringState()
