package com.zalvara.android.ui.match_pool_screens_soa.data.network.model.ppa

import com.google.gson.annotations.SerializedName

/** The member's partner preferences: the sections of the screen and their options. */
data class PartnerPreferencesResponse(
    @SerializedName("data") val data: Partner? = null
)
