package com.zalvara.android.ui.profile.detail.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One photo of a profile in its sizes, whether it is the profile (display) photo, and its status.
 */
data class Photo(
    @SerializedName("small_image", alternate = ["smallImage"]) val smallImage: String? = null,
    @SerializedName("medium_image", alternate = ["mediumImage"]) val mediumImage: String? = null,
    @SerializedName("semi_large_image", alternate = ["semiLargeImage"]) val semiLargeImage: String? = null,
    @SerializedName("large_image", alternate = ["largeImage"]) val largeImage: String? = null,
    @SerializedName("is_profile_photo", alternate = ["isProfilePhoto"]) val isProfilePhoto: Boolean = false,
    @SerializedName("status") val status: String? = null
) : Serializable
