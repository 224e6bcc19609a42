package com.zalvara.android.data.network.soa_api.pages.premiumbanner.model

import java.io.Serializable

/**
 * The member's cart: the plan bought, its price, the offer applied, its GST and the GST waived.
 * Passed between the payment screens.
 */
data class CartDetails(
    val id: String = "",
    val product_code: String = "",
    val product_name: String = "",
    val duration: String = "",
    val price: String = "0",
    val final_price: String? = null,
    val currency: String = "",
    val display_currency: String = "",
    val offer_details: List<OfferDetails> = emptyList(),
    val discounted_amount: String = "0",
    val gst_amount: Int = 0,
    val gst_waiver_amount: Int = 0
) : Serializable {
    /** An offer on the cart: its percentage and the amount it takes off. */
    data class OfferDetails(val value: String = "", val discount: String = "0") : Serializable
}
