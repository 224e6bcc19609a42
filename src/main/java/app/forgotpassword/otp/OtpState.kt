/*
 * Models every state the OTP screen renders, split into verify and resend groups: a loading flag,
 * a nullable error message, and a success that carries its response.
 */
package app.forgotpassword.otp

import com.zalvara.android.data.network.forget_password.SendOtpResponseWithData
import com.zalvara.android.data.network.forget_password.VerifyOtpResponse

sealed class OtpState {
    /**
     * The flag lets one type both start and stop a progress indicator.
     */
    data class VerifyOtpLoading(val loading: Boolean) : OtpState()
    data class VerifyOtpError(val errorMessage: String?) : OtpState()
    data class VerifyOtpSuccess(val verifyOtpResponse: VerifyOtpResponse) : OtpState()
    data class ResendOtpLoading(val loading: Boolean) : OtpState()
    data class ResendOtpError(val errorMessage: String?) : OtpState()
    data class ResendOtpSuccess(val sendOtpResponse: SendOtpResponseWithData) : OtpState()
}
