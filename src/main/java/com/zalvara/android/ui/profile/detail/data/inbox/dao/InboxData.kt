package com.zalvara.android.ui.profile.detail.data.inbox.dao

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zalvara.android.ui.profile.detail.data.Profile

/**
 * Row of the invitation table: the interest a profile sent and its details (columns data,
 * message, profileStatusMessage, actionstatusTime, actionstatustext, receivedNew).
 */
@Entity
data class InboxData(
    @PrimaryKey
    val profileId: String,
    @Embedded
    val invitationData: Profile.InvitationData,
    @Embedded
    val invitationDetails: Profile.InvitationDetails
)
