package com.zalvara.android.ui.match_pool_screens_soa.data.network.model.ppa

import com.google.gson.annotations.SerializedName

/** Limits of the partner-preference fields by key: how many values, and range bounds. */
data class PartnerPreferencesValidationRules(
    @SerializedName("rules") val rules: Map<String, Rule> = emptyMap()
) {
    data class Rule(
        @SerializedName("max_selections") val maxSelections: Int = 0,
        @SerializedName("min_range") val minRange: Int = 0,
        @SerializedName("min") val min: Int? = null,
        @SerializedName("max") val max: Int? = null
    )
}
