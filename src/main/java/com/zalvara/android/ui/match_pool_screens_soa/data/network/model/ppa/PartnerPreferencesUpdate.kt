package com.zalvara.android.ui.match_pool_screens_soa.data.network.model.ppa

import com.google.gson.annotations.SerializedName

/** Body of a partner-preference update: the chosen values per field key, and range bounds. */
data class PartnerPreferencesUpdate(
    @SerializedName("preferences") val preferences: Map<String, List<String>>,
    @SerializedName("ranges") val ranges: Map<String, List<Int>> = emptyMap()
)
