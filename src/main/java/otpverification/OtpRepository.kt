/*
 * Runs the password-recovery OTP calls and keeps the guest token and username in a shared
 * singleton, so sendOtp and a later verifyOtp use the same values. sendOtp fetches the token first
 * when none is held yet; verifyOtp relies on sendOtp having run.
 */
package otpverification

import app.forgotpassword.otp.ForgotPasswordApi
import com.google.gson.Gson
import com.zalvara.android.data.network.forget_password.SendOtpResponseWithData
import com.zalvara.android.data.network.forget_password.VerifyOtpResponse
import com.zalvara.android.data.retrofitwrapper.Resource
import javax.inject.Inject
import javax.inject.Singleton

/** The OTP calls of password recovery, under the visitor's guest token. */
interface OtpRepository {
    fun fetchGuestToken(): Resource<String>
    fun sendOtp(username: String): Resource<SendOtpResponseWithData>
    fun verifyOtp(otp: String): Resource<VerifyOtpResponse>
}

/** Keeps the guest token and the username the OTP went to, for the later steps (verify, reset). */
@Singleton
class OtpSession @Inject constructor() {
    @Volatile var guestToken: String = ""
    @Volatile var username: String = ""
}

class OtpApiRepository @Inject constructor(private val api: ForgotPasswordApi, private val session: OtpSession) : OtpRepository {

    override fun fetchGuestToken(): Resource<String> =
        ForgotPasswordApi.run(api.guestToken()).let { r ->
            r.data?.get("access_token")?.let { session.guestToken = it }
            // The token is stored only when present; the returned Resource keeps the call's
            // status, with the token as its data.
            r.modifyData(r.data?.get("access_token"))
        }

    override fun sendOtp(username: String): Resource<SendOtpResponseWithData> {
        if (session.guestToken.isEmpty()) {
            val t = fetchGuestToken()
            // Still empty after the fetch means no token came back: the fetch's message is
            // returned and no OTP is sent.
            if (session.guestToken.isEmpty()) return Resource.error(t.message ?: "Something went wrong")
        }
        session.username = username
        val r = ForgotPasswordApi.run(api.sendOtp(session.guestToken, mapOf("username" to username)))
        return r.modifyData(r.data?.let { SendOtpResponseWithData(it) })
    }

    override fun verifyOtp(otp: String): Resource<VerifyOtpResponse> =
        ForgotPasswordApi.run(api.verifyOtp(session.guestToken, mapOf("username" to session.username, "otp" to otp)))
}

/** The OTP's rules: four digits. */
interface OtpLogic {
    fun isValidOtp(otp: String): Boolean
}

class OtpLogicImpl @Inject constructor() : OtpLogic {
    /**
     * Exactly four digits and nothing else: "1234" passes, while "123", "12a4" and " 1234" fail.
     */
    override fun isValidOtp(otp: String): Boolean = otp.matches(Regex("\\d{4}"))
}
