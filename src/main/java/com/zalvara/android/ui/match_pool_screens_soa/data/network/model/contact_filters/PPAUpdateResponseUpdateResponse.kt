package com.zalvara.android.ui.match_pool_screens_soa.data.network.model.contact_filters

import com.google.gson.annotations.SerializedName

/**
 * Answer to a partner-preference update: the server's message and how many matches the new
 * preferences give.
 */
data class PPAUpdateResponseUpdateResponse(
    @SerializedName("data") val data: Data? = null
) {
    data class Data(
        @SerializedName("msg") val msg: String = "",
        @SerializedName("matches_count") val matchesCount: Int? = null
    )
}
