/*
 * Runs the mobile number verification calls and the review overview call on the network executor.
 * Each call hands back LiveData that starts as loading and later gets one posted result. sendOtp
 * and verifyOtp share call(), which reports success only when its check passes on the response
 * body; otherwise it reports the server's own error message. A successful verifyOtp mirrors the
 * number, its calling code, its country, the verified text and the token into the preferences,
 * which the getters here read back.
 */
package app.numberverification.state

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonParser
import com.zalvara.android.data.network.models.ROGOverviewModel
import com.zalvara.android.data.number_verification.RequestDataModel
import com.zalvara.android.data.number_verification.VerifyOtpRequestDataModel
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.repo.ErrorLabelRepo
import executors.AppExecutors
import retrofit2.Call
import retrofit2.Response
import rog.RogOverviewApi

/**
 * The member's mobile number verification: sends the PIN, checks it, and keeps the number, its
 * country and calling code, the verified text and the session token in the preferences.
 */
class NumberVerificationRepository(
    private val api: NumberVerificationApi,
    private val rogOverviewApi: RogOverviewApi,
    private val prefs: IPreferenceHelper,
    private val executors: AppExecutors,
    private val errorLabelRepo: ErrorLabelRepo
) {
    fun getAbcToken(): String = prefs.abcToken.orEmpty()
    fun getMobileCountry(): String = prefs.getPreference("mobile_country").orEmpty()
    fun getMobileNumber(): String = prefs.getPreference("mobile_number").orEmpty()
    fun getMobileStdCode(): String = prefs.getPreference("mobile_std_code").orEmpty()
    fun getVerifiedText(): String = prefs.getPreference("mobile_verified").orEmpty()
    /**
     * Any non-empty text stored under "mobile_verified" counts as verified, so an empty string
     * reads the same as nothing stored.
     */
    fun isNumberVerified(): Boolean = getVerifiedText().isNotEmpty()
    fun getEnc(): String = prefs.getPreference("enc").orEmpty()
    fun getRegLogger(): String = prefs.regLogger.orEmpty()

    fun saveAbcToken(abcToken: String) = prefs.setAbcToken(abcToken)
    fun saveLoggerMobile(loggerMobile: String) = prefs.setPreference("logger_mobile", loggerMobile)
    fun saveMobileCountry(mobileCountry: String) = prefs.setPreference("mobile_country", mobileCountry)
    fun saveMobileNumber(mobileNumber: String) = prefs.setPreference("mobile_number", mobileNumber)
    fun saveMobileStdCode(mobileStdCode: String) = prefs.setPreference("mobile_std_code", mobileStdCode)
    fun saveVerifiedText(verifiedText: String) = prefs.setPreference("mobile_verified", verifiedText)

    /** Asks for a PIN to the number (the first time the screen shows it). */
    fun verifyMobileNumber(requestDataModel: RequestDataModel): LiveData<Resource<Boolean>> = sendOtp(requestDataModel)

    /**
     * Success needs data.sent to be true. A 2xx answer with sent false or null data has no error
     * body, so its message falls back to "Something went wrong".
     */
    fun sendOtp(requestDataModel: RequestDataModel): LiveData<Resource<Boolean>> =
        call(api.sendOtp(requestDataModel)) { it.data?.sent == true }

    /** Checks the PIN; a verified number's text and token are kept. */
    fun verifyOtp(verifyOtpRequestDataModel: VerifyOtpRequestDataModel): LiveData<Resource<Boolean>> =
        call(api.verifyOtp(verifyOtpRequestDataModel)) { answer ->
            answer.data?.takeIf { it.verified }?.let { data ->
                saveMobileNumber(verifyOtpRequestDataModel.mobile_number)
                // The preferences are written only after the server says verified, so a refused or
                // failed PIN leaves the stored number untouched.
                saveMobileStdCode(verifyOtpRequestDataModel.mobile_std_code)
                saveMobileCountry(verifyOtpRequestDataModel.mobile_country)
                // A verified answer without text still stores "Verified", so isNumberVerified
                // becomes true either way.
                saveVerifiedText(data.verified_text ?: "Verified")
                // The token is replaced only when the answer carries one; otherwise the stored
                // token stays.
                data.abc?.let { saveAbcToken(it) }
                true
            } ?: false
        }

    fun fetchRogOverview(body: Map<String, String>): LiveData<Resource<ROGOverviewModel>> {
        val result = MutableLiveData<Resource<ROGOverviewModel>>(Resource.loading())
        executors.networkIO().execute {
            // A thrown exception and a null body (for example a non-2xx response) both end up as
            // the same generic error.
            val overview = runCatching { rogOverviewApi.fetchOverview(body).execute().body() }.getOrNull()
            result.postValue(if (overview != null) Resource.success(overview) else Resource.error("Something went wrong"))
        }
        return result
    }

    /** Runs [call] off the main thread: success when [ok] holds for its answer, else the server's message. */
    private fun <T> call(call: Call<T>, ok: (T) -> Boolean): LiveData<Resource<Boolean>> {
        // The loading value is set at construction, so observers see it at once. Later updates use
        // postValue because they come from the executor thread.
        val result = MutableLiveData<Resource<Boolean>>(Resource.loading())
        executors.networkIO().execute {
            // If execute() throws, the response is null. errorMessage's runCatching then catches
            // the failing !! and returns the default text.
            val response = runCatching { call.execute() }.getOrNull()
            val body = response?.body()
            result.postValue(
                if (body != null && ok(body)) Resource.success(true)
                else Resource.unsuccessful(Resource.Error(message = errorMessage(response)))
            )
        }
        return result
    }

    /**
     * The error body must look like {"error":{"message":"Bad PIN"}}, which yields "Bad PIN". A
     * null response, a missing errorBody, a non-object body or a missing field all give "Something
     * went wrong".
     */
    private fun errorMessage(response: Response<*>?): String = runCatching {
        JsonParser.parseString(response!!.errorBody()!!.string()).asJsonObject
            .getAsJsonObject("error").get("message").asString
    }.getOrDefault("Something went wrong")
}
