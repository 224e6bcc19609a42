package com.zalvara.android.ui.profile.detail.data.inbox.dao

import com.zalvara.android.ui.profile.detail.data.Profile

/**
 * Row of the invitation table: the interest a profile sent and its details.
 */
data class InboxData(
    val profileId: String,
    val invitationData: Profile.InvitationData,
    val invitationDetails: Profile.InvitationDetails
)
