package com.zalvara.android.data.number_verification

/** A mobile number to verify: its country, the country's calling code and the number. */
data class RequestDataModel(
    val mobile_std_code: String,
    val email: String,
    val mobile_number: String,
    val mobile_country: String
)

/** The PIN the member received for a mobile number. */
data class VerifyOtpRequestDataModel(
    val mobile_std_code: String,
    val mobile_number: String,
    val mobile_country: String,
    val otp: String
)
