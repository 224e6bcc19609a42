/*
 * Declares the OTP screen's observable state plus validate, verify and send operations.
 */
package app.forgotpassword.otp

import androidx.lifecycle.LiveData

interface ForgotOtpContract {

    fun getOtpState(): LiveData<OtpState>

    fun validateInput(input: String): Boolean

    fun verifyOtp(otp: String)

    fun sendOtp(input: String)
}
