package com.zalvara.android.ui.match_pool_screens_soa.data.network.model.contact_filters

import com.google.gson.annotations.SerializedName

/** Body of a contact-filter update: the chosen values per filter key, and whether it is a reset. */
data class ContactFilterUpdateRequest(
    @SerializedName("filters") val filters: Map<String, List<String>>,
    @SerializedName("is_reset") val isReset: Boolean = false
)
