package com.zalvara.android.data.network.soa_api.pages.premiumbanner.model

import com.google.gson.annotations.SerializedName

/** An add-on in the cart (profile booster, Zalvara Care) with its amount and GST. */
data class ExtraProduct(
    @SerializedName("name") val name: String = "",
    @SerializedName("amount") val amount: Int = 0,
    @SerializedName("gst_amount") val gst_amount: Int = 0
)

/** The cart page's answer: the cart, the modes of payment offered and the GST summary's texts. */
data class PaymentCartDetails(@SerializedName("data") val data: Data = Data()) {
    data class Data(
        @SerializedName("cart_details") val cart_details: CartDetails = CartDetails(),
        @SerializedName("mode_of_payment") var mode_of_payment: Array<ModeOfPayment> = emptyArray(),
        @SerializedName("gst_cart_details") val gst_cart_details: Map<String, String>? = null,
        @SerializedName("extra_products") val extra_products: List<ExtraProduct> = emptyList()
    )
}

/** Paytm's cashback offer; its details hold text1, text2 (in italics) and text3. */
data class CashbackOffers(@SerializedName("details") val details: Map<String, String>? = null)

enum class AutoSubscriptionType { NONE, OPTIN, OPTOUT, MANDATORY }

/** How a mode offers auto-renewal, and the discount it gives. */
data class AutoSubscriptionDetails(
    @SerializedName("type") val autoSubscriptionType: AutoSubscriptionType = AutoSubscriptionType.NONE,
    @SerializedName("text") val text: String = "",
    @SerializedName("discount_text") val discountText: String = "",
    @SerializedName("discount_amount_value") val discountAmountValue: Int = 0,
    @SerializedName("final_discounted_amount") val finalDiscountedAmount: Int = 0,
    @SerializedName("is_discount_percent") val isDiscountPercent: Boolean = false,
    @SerializedName("discount_applied_text") val discountAppliedText: String = "",
    @SerializedName("discount_received_prefix_text") val discountedReceivedPrefixText: String = "",
    @SerializedName("discount_received_text") val discountReceivedText: String = "",
    @SerializedName("discount_amount_prefix_deselected") val discountedAmountPrefixDeselected: String = "",
    @SerializedName("discount_amount_percent_deselected") val discountAmountPercentDeselected: String = "",
    @SerializedName("checkbox_default_check") val checkBoxDefaultCheck: Boolean = false
)

/** Whether the payment screen shows the GST summary, and what it holds. */
sealed class GstCartState

object HideGstCart : GstCartState()

data class ShowGstCart(
    val header: String,
    val isToggleVisible: Boolean,
    val totalText: String,
    val totalPriceText: String,
    val cartEntry: List<CartEntry>
) : GstCartState() {
    data class CartEntry(val entry: String, val value: String, val isHighlighted: Boolean = false)
}
