package com.zalvara.android.ui.matches.revamp

import com.zalvara.android.ui.matches.revamp.data.ProfileId

/**
 * One card of the premium carousel at the top of a matches list: the profile it shows.
 */
data class SmsState(val profileId: ProfileId) : ProfileCardItem {
    override val profileCardData: ProfileId get() = profileId
}
