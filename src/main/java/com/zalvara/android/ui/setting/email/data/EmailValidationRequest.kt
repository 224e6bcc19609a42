package com.zalvara.android.ui.setting.email.data

import com.google.gson.annotations.SerializedName

/**
 * Asks whether an email can be used for the member's account.
 */
data class EmailValidationRequest(@SerializedName("email") val email: String)
