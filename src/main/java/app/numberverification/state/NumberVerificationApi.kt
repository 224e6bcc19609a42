package app.numberverification.state

import com.zalvara.android.data.network.soa_api.base.GenericData
import com.zalvara.android.data.number_verification.RequestDataModel
import com.zalvara.android.data.number_verification.VerifyOtpRequestDataModel
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/** The member's mobile number verification: send a PIN to the number, check the PIN. */
interface NumberVerificationApi {
    @POST("api/phone-verification/otp")
    fun sendOtp(@Body request: RequestDataModel): Call<GenericData<OtpAnswer>>

    @POST("api/phone-verification/verify")
    fun verifyOtp(@Body request: VerifyOtpRequestDataModel): Call<GenericData<OtpAnswer>>
}

/** Whether the PIN was sent (or the number verified); the number's verified text and the session's token once verified. */
data class OtpAnswer(val sent: Boolean = false, val verified: Boolean = false, val verified_text: String? = null, val abc: String? = null)
