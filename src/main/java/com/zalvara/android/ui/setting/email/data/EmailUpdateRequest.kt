package com.zalvara.android.ui.setting.email.data

import com.google.gson.annotations.SerializedName

/**
 * Asks to change the member's email; the account password confirms it.
 */
data class EmailUpdateRequest(
    @SerializedName("email") val email: String,
    @SerializedName("password") val password: String
)
