package com.zalvara.android.ui.chat.meet.model

import com.google.gson.annotations.SerializedName

/** The member's call settings: who may call (setting, "none" for nobody), and whether video and voice calls are on. */
data class VideoSettings(
    val setting: String? = null,
    @SerializedName("video_enable") val videoEnable: Boolean? = null,
    @SerializedName("voice_enable") val voiceEnable: Boolean? = null
)
