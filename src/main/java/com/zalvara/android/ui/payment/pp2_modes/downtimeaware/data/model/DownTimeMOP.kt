package com.zalvara.android.ui.payment.pp2_modes.downtimeaware.data.model

import com.google.gson.annotations.SerializedName

/**
 * A payment mode with a service notice: the warning [text] to show, its [category], the banks
 * affected (net banking) and whether the mode is offered right now ([isAvailable]).
 */
data class DownTimeMOP(
    @SerializedName("id") val id: String = "",
    @SerializedName("category") val category: String? = null,
    @SerializedName("text") val text: String? = null,
    @SerializedName("banks") val banks: List<String>? = null,
    val isAvailable: Boolean = false
) {
    /** A notice shows for a mode that is offered. */
    val shouldShowWarning: Boolean get() = isAvailable
}
