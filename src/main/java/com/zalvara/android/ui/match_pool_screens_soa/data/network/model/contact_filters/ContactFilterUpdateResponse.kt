package com.zalvara.android.ui.match_pool_screens_soa.data.network.model.contact_filters

import com.google.gson.annotations.SerializedName

/**
 * The server's answer to a contact filter update: the outcome in [data].
 */
data class ContactFilterUpdateResponse(@SerializedName("data") val data: Data? = null) {

    /**
     * Whether the filters were saved, the message to show, and a warning when the new filters
     * would hide many members.
     */
    data class Data(
        @SerializedName("status") val status: String? = null,
        @SerializedName("message") val msg: String = "",
        @SerializedName("warning") val warning: String? = null
    )
}
