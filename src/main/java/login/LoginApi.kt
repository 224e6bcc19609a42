package login

import com.zalvara.android.data.network.models.AuthData
import com.zalvara.android.data.network.models.ROGOverviewModel
import com.zalvara.android.data.network.models.SendOtpForLoginModel
import com.zalvara.android.data.retrofitwrapper.Resource
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

/** The login service: password, Google and OTP logins, the login OTP, and a screened member's review overview. */
interface LoginApi {

    /** The service's answer: its data, or the error it refused the call with. */
    data class Answer<T>(val data: T? = null, val error: Resource.Error? = null)

    @POST("api/auth/login")
    fun login(@Body body: Map<String, String>): Call<Answer<AuthData>>

    @POST("api/auth/login/otp")
    fun sendOtp(@Body body: Map<String, String>): Call<Answer<SendOtpForLoginModel>>

    @GET
    fun fetchRogOverview(
        @Url url: String,
        @QueryMap params: Map<String, String>,
        @Header("x-access-token") accessToken: String
    ): Call<ROGOverviewModel>
}
