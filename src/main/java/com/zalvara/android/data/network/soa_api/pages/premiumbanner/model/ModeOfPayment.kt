package com.zalvara.android.data.network.soa_api.pages.premiumbanner.model

import com.google.gson.annotations.SerializedName

/** A payment mode offered at checkout (card, UPI, net banking...), identified by [id]. */
data class ModeOfPayment(
    @SerializedName("id") val id: String = "",
    @SerializedName("name") val name: String? = null,
    @SerializedName("category") val category: String = "",
    @SerializedName("mode") val mode: String = "",
    @SerializedName("special_message") val special_message: String? = null,
    @SerializedName("dortarix_payment") val dortarix_payment: Boolean = false,
    @SerializedName("checkout_payment") val checkout_payment: Boolean? = null,
    @SerializedName("paytm_cashback_offer") val paytmCashbackOffer: CashbackOffers? = null,
    @SerializedName("auto_subscription_details") var autoSubscriptionDetails: AutoSubscriptionDetails = AutoSubscriptionDetails()
)
