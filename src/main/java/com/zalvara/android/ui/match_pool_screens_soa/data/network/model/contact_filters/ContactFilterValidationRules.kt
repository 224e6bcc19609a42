package com.zalvara.android.ui.match_pool_screens_soa.data.network.model.contact_filters

import com.google.gson.annotations.SerializedName

/** How many values each contact filter may take, by filter key. */
data class ContactFilterValidationRules(
    @SerializedName("rules") val rules: Map<String, Rule> = emptyMap()
) {
    data class Rule(
        @SerializedName("min_selections") val minSelections: Int = 0,
        @SerializedName("max_selections") val maxSelections: Int = 0,
        @SerializedName("required") val required: Boolean = false
    )
}
