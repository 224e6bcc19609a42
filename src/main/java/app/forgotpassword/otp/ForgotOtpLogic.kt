/*
 * Declares OTP input validation, plus verify and send requests that hand back their wrapped result
 * directly rather than through a callback.
 */
package app.forgotpassword.otp

import com.zalvara.android.data.network.forget_password.SendOtpResponseWithData
import com.zalvara.android.data.network.forget_password.VerifyOtpResponse
import com.zalvara.android.data.retrofitwrapper.Resource

interface ForgotOtpLogic {

    fun validateInput(input: String): Boolean

    fun verifyOtpRequest(otp: String): Resource<VerifyOtpResponse>

    fun sendOtpRequest(input: String): Resource<SendOtpResponseWithData>
}
