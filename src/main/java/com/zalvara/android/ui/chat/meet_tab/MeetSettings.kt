package com.zalvara.android.ui.chat.meet_tab

import com.zalvara.android.ui.profile.detail.data.Profile

/**
 * Row of the meets table: the video and audio call settings of one profile.
 */
data class MeetSettings(
    val profileId: String,
    val videoSettings: Profile.ZalvaraMeetSettings,
    val audioSettings: Profile.ZalvaraMeetSettings
)
