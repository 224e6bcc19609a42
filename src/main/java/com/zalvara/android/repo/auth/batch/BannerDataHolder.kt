package com.zalvara.android.repo.auth.batch

import com.google.gson.annotations.SerializedName

/**
 * The banner part of the app-launch batch response: the upgrade-to-premium banner images (by
 * preference key) and message.
 */
data class BannerDataHolder(
    @SerializedName("upgrade_premium") val upgradePremium: UpgradePremium? = null
) {
    data class UpgradePremium(
        @SerializedName("banner_images") val bannerImages: Map<String, Any>? = null,
        @SerializedName("upgrade_message") val upgradeMessage: String? = null
    )
}
