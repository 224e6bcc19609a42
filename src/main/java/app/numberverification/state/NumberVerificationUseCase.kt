/*
 * Sits between the number-verification screen and its repositories and validator. Most methods
 * pass straight through to NumberVerificationRepository to read or save stored mobile and token
 * values, and to the repository's network calls. Two methods do work of their own. sendOtp rejects
 * an empty or invalid number locally before any request is made. getViewStateForPage turns a
 * numeric page code into a NumberVerificationViewState held in a new LiveData.
 */
package app.numberverification.state

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.session.AuthRepository
import com.zalvara.android.data.network.models.ROGOverviewModel
import com.zalvara.android.data.number_verification.RequestDataModel
import com.zalvara.android.data.number_verification.VerifyOtpRequestDataModel
import com.zalvara.android.data.number_verification.data_models.CountryAndCodeSeparated
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.ui.number_verification.NumberVerificationViewState
import javax.inject.Inject

/**
 * Number Verification Part
 */
class NumberVerificationUseCase @Inject constructor(private val repo: NumberVerificationRepository,
                               private val authRepo: AuthRepository,
                               private val mobileNumberValidatorBasedOnCountry: MobileNumberValidator) {

    fun fetchRogOverview(body: Map<String, String>): LiveData<Resource<ROGOverviewModel>> = repo.fetchRogOverview(body)
    fun clearAuthSession() = authRepo.clearAuthSession()

    /**
     *  Getters
     */
    fun getAbcToken(): String = repo.getAbcToken()
    fun getMobileNumberLength(mobileNumber: String?): Int = mobileNumberValidatorBasedOnCountry.getMobileNumberLength(mobileNumber)
    fun getMobileCountry(): String =repo.getMobileCountry()
    fun getMobileNumber(): String = repo.getMobileNumber()
    fun isNumberVerified(): Boolean = repo.isNumberVerified()
    fun getMobileStdCode(): String = repo.getMobileStdCode()
    fun getVerifiedText(): String = repo.getVerifiedText()
    fun getEnc(): String = repo.getEnc()
    fun getRegLogger(): String = repo.getRegLogger()
    fun isValidMobileNumber(countryCode: String?, mobileNumber: String?): Boolean = mobileNumberValidatorBasedOnCountry.isValidMobileNumber(countryCode, mobileNumber)

    /**
     * Unlike sendOtp, this does no local checks and hands the request straight to the repository.
     */
    fun verifyMobileNumber(requestDataModel: RequestDataModel): LiveData<Resource<Boolean>> =  repo.verifyMobileNumber(requestDataModel)

    /**
     * Splits a "Name (code)" string on "(" and keeps the text before the first ")". For example,
     * "Name (+12)" splits into "Name " and "+12)", which gives ("Name", "+12"). A null input, a
     * string with no "(", or one with more than one "(" gives two empty strings.
     */
    fun parseCountryAndCode(countryAndCode: String?): CountryAndCodeSeparated {
        val codeArray = countryAndCode?.split(Regex("\\("))

        var countryName = ""
        var countryCode = ""

        if(codeArray?.size == 2){
            countryName = codeArray[0]
            val temp = codeArray[1].trim()
            val temp2 = temp.split(Regex("\\)"))[0]
            countryCode = temp2.trim()
        }

        return CountryAndCodeSeparated(countryName.trim(), countryCode.trim())
    }


    fun saveAbcToken(abcToken: String) {
        repo.saveAbcToken(abcToken)
    }

    fun saveLoggerMobile(loggerMobile: String) = repo.saveLoggerMobile(loggerMobile)
    fun saveMobileCountry(mobileCountry: String) = repo.saveMobileCountry(mobileCountry)
    fun saveMobileNumber(mobileNumber: String) = repo.saveMobileNumber(mobileNumber)
    fun saveMobileStdCode(mobileStdCode: String)  =repo.saveMobileStdCode(mobileStdCode)
    fun saveVerifiedText(verifiedText: String) = repo.saveVerifiedText(verifiedText)


    /**
     * The empty check runs before validation, so a blank number gets "Please enter your mobile
     * number" rather than "Invalid mobile number". TextUtils.isEmpty is true for both null and "".
     */
    fun sendOtp(requestDataModel: RequestDataModel): LiveData<Resource<Boolean>> {

        return if (TextUtils.isEmpty(requestDataModel.mobile_number)) {
            // Each local failure gets its own LiveData. postValue delivers the error through the
            // main thread, so observers see it only after they attach and the main thread runs.
            val otpResponseLiveData = MutableLiveData<Resource<Boolean>>()
            otpResponseLiveData.postValue(
                    Resource.unsuccessful(
                            Resource.Error(message = "Please enter your mobile number")
                    )
            )

            return otpResponseLiveData

        } else if (!mobileNumberValidatorBasedOnCountry.isValidMobileNumber(requestDataModel.mobile_country, requestDataModel.mobile_number)) {
            val otpResponseLiveData = MutableLiveData<Resource<Boolean>>()
            otpResponseLiveData.postValue(
                    Resource.unsuccessful(
                            Resource.Error(message = "Invalid mobile number")
                    )
            )

            return otpResponseLiveData

        } else {
            // Only a non-empty number that passes validation reaches the repository.
            repo.sendOtp(requestDataModel)
        }

    }

    /**
     * Codes 1001 to 1006 map to six view states, and any other code falls back to
     * USER_CLICKED_ON_VERIFY_PAGE. Because postValue is used, reading the value right after this
     * returns may still give null.
     */
    fun getViewStateForPage(page: Int): MutableLiveData<NumberVerificationViewState> {

        var viewState = MutableLiveData<NumberVerificationViewState>()
        when (page) {
            1001 -> viewState.postValue(NumberVerificationViewState.FIRST_TIME_REG_USER)
            1002 -> viewState.postValue(NumberVerificationViewState.USER_CLICKED_ON_VERIFY_PAGE)
            1003 -> viewState.postValue(NumberVerificationViewState.VERIFY_NUMBER_AS_STOP_PAGE)
            1004 -> viewState.postValue(NumberVerificationViewState.USER_CLICKED_ON_NUBERSETTING)
            1005 -> viewState.postValue(NumberVerificationViewState.HIDE_LATER_PRIVACY)
            1006 -> viewState.postValue(NumberVerificationViewState.NUMBER_VERIFY_GAMIFICATION)
            else -> viewState.postValue(NumberVerificationViewState.USER_CLICKED_ON_VERIFY_PAGE)
        }

        return viewState
    }

    /**
     * Passed through to the repository with no local validation.
     */
    fun verifyOtp(verifyOtpRequestDataModel: VerifyOtpRequestDataModel): LiveData<Resource<Boolean>> =
            repo.verifyOtp(verifyOtpRequestDataModel)
}
