package com.zalvara.android.ui.match_pool_screens_soa.data.network.model.ppa

import com.google.gson.annotations.SerializedName

/**
 * Suggested values per preference field key: what to add to get more matches, with the hint
 * shown above them.
 */
data class DataSuggestions(
    @SerializedName("suggestions") val suggestions: Map<String, FieldSuggestions> = emptyMap()
) {
    data class FieldSuggestions(
        @SerializedName("hint") val hint: String? = null,
        @SerializedName("values") val values: List<Value> = emptyList()
    )

    data class Value(
        @SerializedName("value") val value: String = "",
        @SerializedName("label") val label: String = "",
        @SerializedName("parent") val parent: String? = null
    )
}
