package com.zalvara.android.data.network.models

/** The answer of PUT api/pages/gateway-response: the merchant URL the payment ended on. */
data class PaymentStatusUpdate(val data: Data? = null) {
    data class Data(val url: String? = null)
}
