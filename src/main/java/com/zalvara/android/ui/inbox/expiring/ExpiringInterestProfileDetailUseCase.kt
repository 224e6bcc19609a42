package com.zalvara.android.ui.inbox.expiring

import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.ui.profile.detail.data.Profile
import com.zalvara.android.ui.profile.detail.data.RelationshipActions
import javax.inject.Inject

/**
 * Decides whether the profile page shows the coach mark explaining expiring interests: once, on
 * the first profile whose interest is expiring.
 */
class ExpiringInterestProfileDetailUseCase @Inject constructor(private val preferenceUtil: PreferenceUtil) {

    /** Whether the coach mark may be shown on [profile]'s page. */
    fun canShowCoachMarkForProfileDetail(profile: Profile): Boolean =
        !preferenceUtil.hasContainedPreferenceKey(COACH_MARK_SHOWN) &&
            profile.getExpiringState() != RelationshipActions.EnumExpiringStates.not_expiring

    /** Records that the coach mark was shown, so it is not shown again. */
    fun markProfileDetailCoachMarkAsShown() {
        preferenceUtil.setPreference(COACH_MARK_SHOWN, true)
    }

    private companion object {
        const val COACH_MARK_SHOWN = "expiring_profile_detail_coach_mark_shown"
    }
}
