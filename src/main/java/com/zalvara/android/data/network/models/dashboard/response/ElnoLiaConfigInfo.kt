/*
 * Models the free-trial offer with nested Gson blocks. Every parameter has a default, so Kotlin
 * generates a no-arg constructor, and keys missing from the JSON keep 0, empty strings or empty
 * child blocks. Only regStoppageInfo can be null.
 */
package com.zalvara.android.data.network.models.dashboard.response

import com.google.gson.annotations.SerializedName

/**
 * The free-trial ("stoppage") offer shown to new members: days left, the texts of the stoppage
 * screen (and of its registration-flow variant) and of the sticker on the home.
 */
data class ElnoLiaConfigInfo(
    @SerializedName("pending_days") val pendingDays: Int = 0,
    @SerializedName("stoppage_info") val stoppageInfo: StoppageInfo = StoppageInfo(),
    @SerializedName("sticker_info") val stickerInfo: StickerInfo = StickerInfo(),
    @SerializedName("bucket") val bucket: String = ""
) {
    /**
     * The strings default to empty, but regStoppageInfo stays null when absent, so callers must
     * check it.
     */
    data class StoppageInfo(
        @SerializedName("main_text") val mainText: String = "",
        @SerializedName("calendar_text") val calendarText: String = "",
        @SerializedName("cta_text") val ctaText: String = "",
        @SerializedName("full_description") val fullDescription: String = "",
        @SerializedName("reg_stoppage_info") val regStoppageInfo: RegStoppageInfo? = null
    )

    /**
     * All fields are nullable with null defaults, unlike the other two blocks, whose strings
     * default to empty.
     */
    data class RegStoppageInfo(
        @SerializedName("full_description") val fullDescription: String? = null,
        @SerializedName("formatted_text") val formatted_text: String? = null,
        @SerializedName("txt_1") val txt_1: String? = null,
        @SerializedName("txt_2") val txt_2: String? = null
    )

    /**
     * A missing sticker_info still yields a non-null StickerInfo with blank texts.
     */
    data class StickerInfo(
        @SerializedName("main_text") val mainText: String = "",
        @SerializedName("description_text") val descriptionText: String = "",
        @SerializedName("cta_text") val ctaText: String = ""
    )
}
