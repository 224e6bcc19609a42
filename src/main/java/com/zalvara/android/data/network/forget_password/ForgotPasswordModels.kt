package com.zalvara.android.data.network.forget_password

/** The answer to a forgot-password OTP request: the text to show and the mobile it went to. */
data class SendOtpResponseWithData(val data: Data) {
    data class Data(val message: String = "", val mobile: String = "")
}

/** The answer to a verified forgot-password OTP. */
data class VerifyOtpResponse(val message: String? = null)

/** The answer to a password reset. */
data class ResetPasswordResponse(val message: String? = null)
