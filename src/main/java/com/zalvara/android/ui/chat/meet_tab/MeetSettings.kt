package com.zalvara.android.ui.chat.meet_tab

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zalvara.android.ui.profile.detail.data.Profile

/**
 * Row of the meets table: the video and audio call settings of one profile (columns
 * videostatus, videocanMeet..., audiostatus, audiocanMeet...).
 */
@Entity
data class MeetSettings(
    @PrimaryKey
    val profileId: String,
    @Embedded(prefix = "video")
    val videoSettings: Profile.ZalvaraMeetSettings,
    @Embedded(prefix = "audio")
    val audioSettings: Profile.ZalvaraMeetSettings
)
