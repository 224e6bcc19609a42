package com.zalvara.android.data.network.models

/** The answer to a login OTP request: the text telling where the OTP went. */
data class SendOtpForLoginModel(val text_message: String? = null)
