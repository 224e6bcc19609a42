package com.zalvara.android.data.payment

/**
 * The "otherInfo" of a gateway payment result: the merchant URL the payment ended on (the
 * thank-you or cancel page, with the order id in its query), or the order it completed.
 */
data class DortaRixResponseDataModel(
    val url: String? = null,
    val orderId: String? = null,
    val response: Response? = null
) {
    data class Response(val orderId: String? = null)
}
