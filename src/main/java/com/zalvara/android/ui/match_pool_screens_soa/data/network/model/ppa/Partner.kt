package com.zalvara.android.ui.match_pool_screens_soa.data.network.model.ppa

import com.google.gson.annotations.SerializedName

/**
 * Partner preferences as the server keeps them: sections (basic, community, location,
 * education...) of preference fields, each with its chosen values and, when it has a range, the
 * chosen bounds.
 */
data class Partner(
    @SerializedName("sections") val sections: List<Section> = emptyList()
) {
    data class Section(
        @SerializedName("title") val title: String = "",
        @SerializedName("fields") val fields: List<Field> = emptyList()
    )

    data class Field(
        @SerializedName("key") val key: String = "",
        @SerializedName("label") val label: String = "",
        @SerializedName("type") val type: String = "",
        @SerializedName("selected") val selected: List<String> = emptyList(),
        @SerializedName("from") val from: Int? = null,
        @SerializedName("to") val to: Int? = null
    )
}
