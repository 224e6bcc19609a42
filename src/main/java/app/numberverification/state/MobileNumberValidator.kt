package app.numberverification.state

import javax.inject.Inject

/**
 * Checks a mobile number against its country: India ("+91" or "India") takes 10 digits, any other
 * country 6 to 15.
 */
class MobileNumberValidator @Inject constructor() {

    fun getMobileNumberLength(mobileNumber: String?): Int = mobileNumber?.count { it.isDigit() } ?: 0

    fun isValidMobileNumber(countryCode: String?, mobileNumber: String?): Boolean {
        if (mobileNumber.isNullOrBlank() || mobileNumber.any { !it.isDigit() }) return false
        val length = getMobileNumberLength(mobileNumber)
        val india = countryCode.isNullOrBlank() || countryCode.contains("+91") || countryCode.contains("India", ignoreCase = true)
        return if (india) length == 10 else length in 6..15
    }
}
