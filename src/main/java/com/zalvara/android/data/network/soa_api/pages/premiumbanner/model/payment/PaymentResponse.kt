package com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.payment

/**
 * The answer of POST api/pages/placeorder: the order placed for the cart, and the gateway's form
 * data (a JSON text holding its client_auth_token).
 */
data class PaymentResponse(val data: Data = Data()) {
    data class Data(
        val orderId: String? = null,
        val formData: String? = null,
        val statusCode: Int? = null,
        val currency: String? = null
    )
}
