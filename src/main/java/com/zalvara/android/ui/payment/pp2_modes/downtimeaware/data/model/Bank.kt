package com.zalvara.android.ui.payment.pp2_modes.downtimeaware.data.model

/** A bank with a downtime warning: its code and the warning text. */
data class Bank(
    val bankCode: String? = null,
    val text: String? = null
)
