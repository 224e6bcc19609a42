package so

import javax.inject.Inject

/** A mobile number: 10 digits, optionally after a + and country code. */
class MobileNoValidator @Inject constructor() {
    fun isValid(mobile: String): Boolean = mobile.trim().matches(Regex("(\\+\\d{1,3})?\\d{10}"))
}
