package com.zalvara.android.ui.inbox.stack.accepts

import com.zalvara.android.ui.inbox.stack.IStackInbox

/**
 * What an accepted profile's row shows: its CTA set and the crown of the profile's membership.
 */
data class CtaAndCrownState(
    val ctaState: CTAType,
    val profileType: IStackInbox.ProfileMembershipType
)
