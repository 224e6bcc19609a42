package com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.tracking

import com.google.gson.annotations.SerializedName

/** The answer to a tracked UPI transaction. */
data class TrackTransactionResponse(@SerializedName("status") val status: String? = null)
