/*
 * RecoveryRepository hands recovery's calls straight to the OTP repository. RecoveryLogic checks
 * input and forwards its requests through any ForgotPasswordOtpRepo, such as RecoveryRepository.
 */
package app.forgotpassword.otp

import com.zalvara.android.data.network.forget_password.SendOtpResponseWithData
import com.zalvara.android.data.network.forget_password.VerifyOtpResponse
import com.zalvara.android.data.retrofitwrapper.Resource
import otpverification.OtpRepository
import javax.inject.Inject

/** Password recovery's calls, through the OTP service. */
class RecoveryRepository @Inject constructor(private val otpRepository: OtpRepository) : ForgotPasswordOtpRepo {

    override fun getGuestToken(forced: Boolean, platform: String, isRedirectionCase: Boolean, messageID: String) {
        otpRepository.fetchGuestToken()
    }

    /**
     * The OTP service's Resource is returned as is, success or error.
     */
    override fun fetchVerifyOtp(otp: String): Resource<VerifyOtpResponse> = otpRepository.verifyOtp(otp)

    override fun fetchSendOtp(input: String): Resource<SendOtpResponseWithData> = otpRepository.sendOtp(input)
}

/** Password recovery's OTP rules and requests. */
class RecoveryLogic @Inject constructor(private val repo: ForgotPasswordOtpRepo) : ForgotOtpLogic {

    /** An OTP read from an SMS is digits only. */
    override fun validateInput(input: String): Boolean = input.isNotBlank() && input.all { it.isDigit() }

    /**
     * validateInput is not called here, so an OTP with non-digits still reaches the repository.
     */
    override fun verifyOtpRequest(otp: String): Resource<VerifyOtpResponse> = repo.fetchVerifyOtp(otp)

    /**
     * The send request is forwarded unchecked in the same way, for any input string.
     */
    override fun sendOtpRequest(input: String): Resource<SendOtpResponseWithData> = repo.fetchSendOtp(input)
}
