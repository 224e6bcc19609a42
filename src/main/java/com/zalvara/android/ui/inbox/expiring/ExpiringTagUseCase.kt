package com.zalvara.android.ui.inbox.expiring

import javax.inject.Inject
import com.zalvara.android.ui.profile.detail.data.Profile
import com.zalvara.android.ui.profile.detail.data.RelationshipActions

/**
 * Decides whether the expiring-request tag is shown on a profile card: only while the expiring
 * interest UI is on, and, once a profile is bound, only when its request is expiring.
 */
class ExpiringTagUseCase @Inject constructor(private val expiringInterestCase: ExpiringInterestCase) {

    private var profile: Profile? = null

    fun setProfile(profile: Profile) {
        this.profile = profile
    }

    /**
     * Without a bound profile only the UI switch counts, and the caller checks the profile's own
     * expiry. A bound profile with no expiry status counts as not expiring.
     */
    fun canShowTag(): Boolean {
        if (!expiringInterestCase.showUIForExpiring()) return false
        val current = profile ?: return true
        val status = current.relationshipActions.expiryStatus
        return status != null && status != RelationshipActions.EnumExpiringStates.not_expiring.name
    }
}
