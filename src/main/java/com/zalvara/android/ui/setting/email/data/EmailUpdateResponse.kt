package com.zalvara.android.ui.setting.email.data

import com.google.gson.annotations.SerializedName

/**
 * The server's answer to an email change: the email now on the account and its message.
 */
data class EmailUpdateResponse(
    @SerializedName("email") val email: String? = null,
    @SerializedName("message") val message: String? = null
)
