package com.zalvara.android.ui.chat.meet.model

import com.google.gson.annotations.SerializedName

/** The call settings a member may choose from: who may call them. */
data class VideoSettingsConfig(val setting: List<Option>? = null) {
    /** A choice: its value (the setting's), its label, and whether choosing it asks for confirmation. */
    data class Option(
        val value: String,
        val label: String,
        @SerializedName("show_warning") val showWarning: Boolean = false
    )
}
