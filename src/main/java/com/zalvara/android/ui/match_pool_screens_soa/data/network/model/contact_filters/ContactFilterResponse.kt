package com.zalvara.android.ui.match_pool_screens_soa.data.network.model.contact_filters

import com.google.gson.annotations.SerializedName

/**
 * The member's contact filters ("who can contact me"): one field per filter, with the values it
 * offers and the ones chosen.
 */
data class ContactFilterResponse(
    @SerializedName("data") val data: List<Field> = emptyList()
) {
    data class Field(
        @SerializedName("key") val key: String = "",
        @SerializedName("label") val label: String = "",
        @SerializedName("type") val type: String = "",
        @SerializedName("selected") val selected: List<String> = emptyList(),
        @SerializedName("options") val options: List<Option> = emptyList()
    )

    data class Option(
        @SerializedName("value") val value: String = "",
        @SerializedName("label") val label: String = ""
    )
}
