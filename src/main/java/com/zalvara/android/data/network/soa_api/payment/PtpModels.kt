package com.zalvara.android.data.network.soa_api.payment

/** A pre-created (PTP) order an advisor placed for the member, waiting for payment. */
data class PtpData(
    val record_id: Long? = null,
    val user_name: String? = null,
    val name: String? = null,
    val advisor_name: String? = null,
    val advisor_number: String? = null,
    val product_code: String? = null,
    val discount_code: String? = null,
    val currency: String = "",
    val price: Int = 0,
    val discount: Int = 0,
    val tax: Int = 0,
    val total_amount: Int = 0
)

data class PtpResponseModel(val data: PtpData)

/** Cancels the order [record_id], for the [reason] the member picked. */
data class PtpCancelRequestData(val record_id: String, val reason: String)

data class PtpCancelRequestModel(val data: PtpCancelRequestData)
