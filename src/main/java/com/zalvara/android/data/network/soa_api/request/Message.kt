package com.zalvara.android.data.network.soa_api.request

import com.google.gson.annotations.SerializedName

/**
 * The personal message sent along with a request; empty when the member wrote none.
 */
data class Message(@SerializedName("text") val text: String = "")
