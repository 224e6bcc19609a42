/*
 * Declares the OTP data source: a guest token fetch whose options all have defaults, and verify
 * and send calls that return their wrapped result directly.
 */
package app.forgotpassword.otp

import com.zalvara.android.data.network.forget_password.SendOtpResponseWithData
import com.zalvara.android.data.network.forget_password.VerifyOtpResponse
import com.zalvara.android.data.retrofitwrapper.Resource

interface ForgotPasswordOtpRepo {

    fun getGuestToken(forced: Boolean = false, platform: String = "",
        isRedirectionCase: Boolean = false, messageID: String = "")

    fun fetchVerifyOtp(otp: String): Resource<VerifyOtpResponse>

    fun fetchSendOtp(input: String): Resource<SendOtpResponseWithData>
}
