package so

import com.zalvara.android.data.network.forget_password.SendOtpResponseWithData

/** What the forgot-password screen's first step shows: loading, an error, the OTP sent, the input checked. */
sealed class SendOtpState {
    data class Loading(val isLoading: Boolean) : SendOtpState()
    data class Error(val errorMessage: String?) : SendOtpState()
    data class ServerError(val errorMessage: String?, val errorShortCode: String?) : SendOtpState()
    data class OtpSent(val sendOtpResponse: SendOtpResponseWithData) : SendOtpState()
    data class MobileValidated(val isValid: Boolean) : SendOtpState()
    data class EmailValidated(val isValid: Boolean) : SendOtpState()
}
