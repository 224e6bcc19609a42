package com.zalvara.android.ui.payment.pp2_modes.downtimeaware.data.model

import com.google.gson.annotations.SerializedName

/** The payment modes' service notices (bank downtime), as the downtime call answers them. */
data class DownTimeMessaging(@SerializedName("data") val data: Data? = null)

data class Data(@SerializedName("mode_of_payment") val modeOfPayment: List<DownTimeMOP> = emptyList())
