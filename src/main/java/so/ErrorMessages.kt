package so

import email.settings.dialog.EmailValidator
import javax.inject.Inject

/** Tells a login input apart: an email address or a mobile number is a valid login. */
class ErrorMessages @Inject constructor() {
    fun isValid(input: String): Boolean = EmailValidator().isValid(input) || MobileNoValidator().isValid(input)

    companion object {
        /** The error of an empty login field. */
        fun emptyFieldError(): String = "Please enter your email ID or mobile number"
    }
}
