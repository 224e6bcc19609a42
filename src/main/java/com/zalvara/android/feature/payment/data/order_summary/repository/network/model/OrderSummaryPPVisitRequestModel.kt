package com.zalvara.android.feature.payment.data.order_summary.repository.network.model

import com.google.gson.annotations.SerializedName

/** One visit of a payment page: who, from which source, and the referral's parts. */
data class PaymentVisitLog(
    val memberlogin: String,
    val source: String,
    @SerializedName("x-entpt") val entryPoint: String,
    @SerializedName("x-evtloc") val eventLoc: String,
    @SerializedName("x-evtref") val eventReferrer: String,
    @SerializedName("x-evtlocbtn") val eventLocButton: String
)

data class Data(val attributes: PaymentVisitLog, val type: String)

/** The body of the payment visit log call. */
data class OrderSummaryPPVisitRequestModel(val data: Data)
