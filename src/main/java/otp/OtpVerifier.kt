/*
 * Runs an OTP check inside a given layout: building an instance sends the OTP at once, and the
 * verify button checks what was typed. The views are looked up in the container on construction.
 * The Retrofit client is built per instance and delivers its callbacks on
 * PlaceOrderApi.mainThread, where the view updates in them run. A successful check hides the
 * container and calls the listener's two methods in order; each failed check shows the same
 * invalid-OTP error.
 */
package otp

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.telishaadi.android.R
import com.zalvara.android.data.network.BackendSettings
import com.zalvara.android.data.network.soa_api.placeorder.PlaceOrderApi
import com.zalvara.android.data.preference.PreferenceUtil
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Verifies the member's mobile by OTP before a centre order is placed: sends the OTP when it is
 * made, checks the one typed in [container] (tl_otp, et_otp, btn_verify_otp), then tells the listener.
 */
class OtpVerifier(context: Context, private val container: ViewGroup, amountText: String, private val listener: OtpListener) {

    interface OtpListener {
        fun onVerificationComplete()
        fun submitOrder()
    }

    interface OtpApi {
        /**
         * encoded = true puts memberlogin into the path as given, without URL-encoding it.
         */
        @POST("api/payment/otp/{memberlogin}")
        fun send(@Path(value = "memberlogin", encoded = true) memberlogin: String, @Header("x-access-token") token: String): Call<ResponseBody>

        @FormUrlEncoded
        @POST("api/payment/otp/verify/{memberlogin}")
        fun verify(
            @Path(value = "memberlogin", encoded = true) memberlogin: String,
            @Header("x-access-token") token: String,
            @Field("otp") otp: String
        ): Call<ResponseBody>
    }

    private val preferenceUtil = PreferenceUtil.getInstance(context)
    private val otpLayout: TextInputLayout = container.findViewById(R.id.tl_otp)
    private val otpText: TextInputEditText = container.findViewById(R.id.et_otp)
    private val verifyButton: Button = container.findViewById(R.id.btn_verify_otp)
    /**
     * hostRewrite is added as an OkHttp interceptor, so each request passes through it before it
     * goes out.
     */
    private val api = Retrofit.Builder().baseUrl(BackendSettings.baseUrl)
        .client(OkHttpClient.Builder().addInterceptor(BackendSettings.hostRewrite).build())
        .callbackExecutor(PlaceOrderApi.mainThread).build().create(OtpApi::class.java)

    /**
     * The send result is dropped, so the member sees nothing if the OTP could not be sent.
     */
    private val ignore = object : Callback<ResponseBody> {
        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {}
        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {}
    }

    init {
        container.findViewById<TextView>(R.id.tv_otp_amount)?.text = amountText
        verifyButton.setOnClickListener { verify() }
        // This runs after the fields above are set, so each new instance sends one OTP.
        api.send(preferenceUtil.memberLogin, token()).enqueue(ignore)
    }

    /**
     * Blocks or allows input and verification; a request already sent still completes and calls
     * back.
     */
    fun setEnabled(enabled: Boolean) {
        otpText.isEnabled = enabled
        verifyButton.isEnabled = enabled
    }

    /**
     * Both calls read the token when they are made, so a token stored later is picked up.
     */
    private fun token() = preferenceUtil.getPreference("abc") ?: ""

    private fun verify() {
        val otp = otpText.text?.toString()?.trim().orEmpty()
        // Only the trimmed length is checked here: "123" fails locally without a request, while
        // "12345" or letters are sent to the server.
        if (otp.length < 4) {
            otpLayout.error = container.context.getString(R.string.payment_otp_invalid)
            return
        }
        api.verify(preferenceUtil.memberLogin, token(), otp).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // Any 2xx response counts as verified; onVerificationComplete runs before
                // submitOrder.
                if (response.isSuccessful) {
                    otpLayout.error = null
                    container.visibility = View.GONE
                    listener.onVerificationComplete()
                    listener.submitOrder()
                } else otpLayout.error = container.context.getString(R.string.payment_otp_invalid)
            }

            // A network failure shows the same message as a wrong OTP.
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                otpLayout.error = container.context.getString(R.string.payment_otp_invalid)
            }
        })
    }
}
