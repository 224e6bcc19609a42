package com.zalvara.android.data.network.soa_api.pages.payment

import com.google.gson.annotations.SerializedName

/** The cart created for a plan: its id. */
data class SubmitCartResponse(@SerializedName("data") val data: Data = Data()) {
    data class Data(@SerializedName("cart_id") val cartId: String = "")
}
