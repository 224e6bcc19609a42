package com.zalvara.android.data.network.soa_api.pages.premiumbanner.model

import com.google.gson.annotations.SerializedName

/** A payment mode offered at checkout (card, UPI, net banking...), identified by [id]. */
data class ModeOfPayment(
    @SerializedName("id") val id: String = "",
    @SerializedName("name") val name: String? = null
)
