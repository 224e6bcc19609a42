package com.zalvara.android.ui.payment.pptracking

/** The stage of a payment-page event. */
enum class PPEventType { EventStart, EventEnd, GatewayEndEvent }

/** An add-on the member chose with the plan, with its amount. */
data class PaymentAddonsSelected(val name: String, val amount: String?)
