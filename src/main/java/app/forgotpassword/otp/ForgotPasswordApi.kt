/*
 * Retrofit endpoints of password recovery, plus a helper that runs any of them synchronously into
 * a Resource. Every reply comes in the login API's Answer envelope, and all but the guest-token
 * call send a token in the x-access-token header.
 */
package app.forgotpassword.otp

import com.zalvara.android.data.network.forget_password.ResetPasswordResponse
import com.zalvara.android.data.network.forget_password.SendOtpResponseWithData
import com.zalvara.android.data.network.forget_password.VerifyOtpResponse
import com.zalvara.android.data.retrofitwrapper.Resource
import login.LoginApi
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/** The password recovery service: a visitor's guest token, the OTP to the member's mobile, its check, the new password. */
interface ForgotPasswordApi {

    @POST("api/auth/guest")
    fun guestToken(): Call<LoginApi.Answer<Map<String, String>>>

    @POST("api/auth/forgot-password/otp")
    fun sendOtp(@Header("x-access-token") token: String, @Body body: Map<String, String>): Call<LoginApi.Answer<SendOtpResponseWithData.Data>>

    @POST("api/auth/forgot-password/otp/verify")
    fun verifyOtp(@Header("x-access-token") token: String, @Body body: Map<String, String>): Call<LoginApi.Answer<VerifyOtpResponse>>

    @POST("api/auth/forgot-password/reset")
    fun resetPassword(@Header("x-access-token") token: String, @Body body: Map<String, String>): Call<LoginApi.Answer<ResetPasswordResponse>>

    companion object {
        /** Runs a call (blocking) into a Resource: its data, or the service's error message. */
        fun <T> run(call: Call<LoginApi.Answer<T>>): Resource<T> = try {
            // execute() blocks the calling thread until the reply arrives.
            val response = call.execute()
            // An error status leaves body() null, so the error body is parsed as an Answer to
            // reach its message.
            val answer = response.body()
                ?: response.errorBody()?.string()?.let { com.google.gson.Gson().fromJson(it, LoginApi.Answer::class.java) }
            when {
                // A 2xx reply with null data still becomes an error.
                response.isSuccessful && answer?.data != null -> @Suppress("UNCHECKED_CAST") Resource.success(answer.data as T)
                else -> Resource.error(answer?.error?.message ?: "Something went wrong")
            }
        } catch (e: Exception) {
            // I/O and JSON parse failures both end here with the generic message.
            Resource.error("Something went wrong")
        }
    }
}
