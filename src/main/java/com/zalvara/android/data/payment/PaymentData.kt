package com.zalvara.android.data.payment

import com.google.gson.annotations.SerializedName

/** Posted on the event bus when the payable amount changes. */
data class PaymentData(val strTotalAmount: String)

/** The card token the checkout service returns. */
data class CheckoutTokenResponse(
    @SerializedName("token") val token: String? = null,
    @SerializedName("bin") val bin: String? = null,
    @SerializedName("issuer_country") val issuer_country: String? = null
)
