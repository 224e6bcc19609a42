/*
 * Lists the calls the number verification screen makes on its view model: submitting the number,
 * the PIN and the verify request, reading and writing the stored number, country, calling code,
 * token and verified flag, and passing loading and badge updates. The screen renders from the
 * single stream that getViewState returns.
 */
package app.numberverification.state

import androidx.lifecycle.LiveData
import com.zalvara.android.data.number_verification.RequestDataModel
import com.zalvara.android.data.number_verification.VerifyOtpRequestDataModel
import com.zalvara.android.data.number_verification.data_models.CountryAndCodeSeparated

/** What the number verification screen asks of its view model. */
interface NumberVerificationView {
    fun matchesStoredValue(countryCode: String?, mobileNumber: String?): Boolean
    fun submitNumberRequest(requestDataModel: RequestDataModel)
    fun resetSession()
    fun submitVerifyRequest(requestDataModel: RequestDataModel)
    fun getEnc(): String
    fun getRegLogger(): String
    fun getMobileNumber(): String
    fun getMobileCountry(): String
    fun submitOtp(verifyOtpRequestDataModel: VerifyOtpRequestDataModel)
    fun sendVerificationRequest()
    fun updateVerifiedBadge(verifiedBadgeVisible: Boolean)
    fun updateLoading(loading: Boolean)
    fun submitCaseType(caseType: Int)
    fun submitBody(body: Map<String, String>)
    /**
     * Values arrive as NumberVerificationScreenState subclasses, and each one sets only the parts
     * of the screen it concerns.
     */
    fun getViewState(): LiveData<NumberVerificationScreenState>
    fun splitCountryAndCode(combinedString: String): CountryAndCodeSeparated
    fun setMobileNumber(mobileNumber: String)
    fun setMobileStdCode(mobileStdCode: String)
    fun setMobileCountry(mobileCountry: String)
    fun setLoggerMobile(loggerMobile: String)
    fun setAbcToken(abcToken: String)
    fun setMobileVerified(verifiedText: String)
    fun getMobileStdCode(): String
    fun getMobileVerified(): Boolean
}
