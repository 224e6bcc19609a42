package com.zalvara.android.ui.setting.email.data

import com.google.gson.annotations.SerializedName

/**
 * The server's answer to an email validation: whether the email is usable, and why not.
 */
data class EmailValidationResponseWrapper(
    @SerializedName("is_valid") val isValid: Boolean? = null,
    @SerializedName("message") val message: String? = null
)
