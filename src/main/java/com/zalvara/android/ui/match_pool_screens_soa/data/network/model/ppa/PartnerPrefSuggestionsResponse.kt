package com.zalvara.android.ui.match_pool_screens_soa.data.network.model.ppa

import com.google.gson.annotations.SerializedName

/** Answer of the suggestions call. */
data class PartnerPrefSuggestionsResponse(
    @SerializedName("data") val data: DataSuggestions? = null
)
