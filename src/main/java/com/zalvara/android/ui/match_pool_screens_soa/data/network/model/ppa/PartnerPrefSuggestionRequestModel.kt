package com.zalvara.android.ui.match_pool_screens_soa.data.network.model.ppa

import com.google.gson.annotations.SerializedName

/** Asks for suggestions to broaden the given preference fields (their keys and current values). */
data class PartnerPrefSuggestionRequestModel(
    @SerializedName("fields") val fields: Map<String, List<String>>
)
