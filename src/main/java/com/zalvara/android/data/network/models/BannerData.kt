package com.zalvara.android.data.network.models

import com.google.gson.annotations.SerializedName

/**
 * A promotional banner or stop page from the server: where it lands, the promo name, the campaign
 * and how many logins the member had when it was picked.
 */
data class BannerData(
    @SerializedName("landing_page") val landing_page: String? = null,
    @SerializedName("specialpromoname") val specialpromoname: String? = null,
    @SerializedName("campaign_id") val campaign_id: String? = null,
    @SerializedName("login_count") val login_count: Int = 0
)
