/*
 * Merges five request pipelines for phone-number verification into one lazily built
 * MediatorLiveData of NumberVerificationScreenState. Callers post a request model, case type or
 * body through the submit methods. Each value goes into a MutableLiveData trigger whose switchMap
 * calls the matching NumberVerificationUseCase method, and the mediator maps the returned Resource
 * or page state to a screen-state subclass. Two mutable flags, loading and verifiedBadgeVisible,
 * are rewritten by the page-state handler and copied into the states that the check, send and
 * verify handlers post. The remaining members pass straight through to the use case for stored
 * values and parsing.
 */
package app.numberverification.state

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.network.models.ROGOverviewModel
import com.zalvara.android.data.number_verification.RequestDataModel
import com.zalvara.android.data.number_verification.VerifyOtpRequestDataModel
import com.zalvara.android.data.number_verification.data_models.CountryAndCodeSeparated
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.ui.number_verification.NumberVerificationViewState
import javax.inject.Inject

/**
 * Every use-case call in this class goes through logicCases.
 */
class NumberVerificationViewModel @Inject constructor(
    private val logicCases: NumberVerificationUseCase
) : ViewModel(), NumberVerificationView {

    /**
     * Copied into the check, send and verify states when their results arrive, so changing it only
     * affects states posted afterwards.
     */
    private var loading = false
    /**
     * Has the same lifecycle as loading: the page-state handler sets it for each case, and
     * updateVerifiedBadge or setVerifiedBadgeVisible set it from outside.
     */
    private var verifiedBadgeVisible = false

    // Stays true until the first page state arrives, so the OTP request is sent only once.
    private var shouldSendOtp = true

    /**
     * Built on first access through getViewState or getViewStateLiveData, and building it forces
     * every source chain below into existence. InitialScreenState is posted after the sources are
     * registered. postValue keeps only the latest pending value, so a source result posted before
     * that value is dispatched replaces it.
     */
    private val viewStateLiveData = lazy {
        MediatorLiveData<NumberVerificationScreenState>().apply {

            // Handles results of verifyMobileNumber, which is triggered both by
            // submitNumberRequest and by sendVerificationRequest.
            addSource(
                checkNumberLiveData1
            ) { result: Resource<Boolean> ->

                when {
                    result?.status == Status.LOADING -> {
                        postValue(SendOtpLoadingState(true, false, "", true, true, loading, verifiedBadgeVisible))
                    }

                    result?.status == Status.SUCCESS -> {
                        postValue(
                            SendOtpSuccessState(
                                false,
                                false,
                                "",
                                true,
                                true,
                                loading,
                                verifiedBadgeVisible
                            )
                        )
                    }

                    else -> {
                        // Any status other than LOADING or SUCCESS lands here, as does a null
                        // result, and the error message is passed on even when it is null.
                        postValue(
                            SendOtpErrorState(
                                false,
                                false,
                                "",
                                true,
                                true,
                                result?.errorModel?.message,
                                loading,
                                verifiedBadgeVisible
                            )
                        )
                    }
                }
            }

            // Handles results of sendOtp, which is fed only by submitVerifyRequest.
            addSource(
                sendOtpLiveData1
            ) { result: Resource<Boolean> ->

                when {
                    result?.status == Status.LOADING -> {
                        postValue(
                            LoadingOtpState(
                                true,
                                loading,
                                verifiedBadgeVisible
                            )
                        )
                    }

                    result?.status == Status.SUCCESS -> {
                        postValue(
                            SuccessOtpState(
                                false,
                                loading = loading,
                                verifiedBadgeVisible = verifiedBadgeVisible
                            )
                        )
                    }

                    else -> {
                        postValue(
                            ErrorOtpState(
                                emptyError = false,
                                errorMessage = result?.errorModel?.message,
                                loading = loading,
                                verifiedBadgeVisible = verifiedBadgeVisible
                            )
                        )
                    }
                }
            }

            // Handles results of verifyOtp, which is fed by submitOtp.
            addSource(
                verifyOtpLiveData1
            ) { result: Resource<Boolean> ->

                when {
                    result?.status == Status.LOADING -> {
                        postValue(
                            LoadingVerifyState(
                                true,
                                loading,
                                verifiedBadgeVisible
                            )
                        )
                    }

                    result?.status == Status.SUCCESS -> {
                        postValue(
                            SuccessVerifyState(
                                false,
                                loading = loading,
                                verifiedBadgeVisible = verifiedBadgeVisible
                            )
                        )
                    }

                    else -> {
                        postValue(
                            ErrorVerifyState(
                                false,
                                result?.errorModel?.message,
                                loading = loading,
                                verifiedBadgeVisible = verifiedBadgeVisible
                            )
                        )
                    }
                }
            }

            // Only SUCCESS forwards the profile data. LOADING and ERROR both post
            // DefaultVerificationState, so no progress state is shown for this request.
            addSource(
                profileLiveData1
            ) { result: Resource<ROGOverviewModel> ->

                when {
                    result?.status == Status.SUCCESS -> {
                        postValue(
                            ProfileLoadedState(
                                userProfile = result.data
                            )
                        )
                    }

                    else -> {
                        postValue(DefaultVerificationState())
                    }
                }
            }


            // Drives the screen from getViewStateForPage(caseType). Each handled case first
            // rewrites loading and verifiedBadgeVisible, so later check, send and verify states
            // inherit the page's values. For example, after FIRST_TIME_REG_USER both flags are
            // true, so a following SendOtpSuccessState carries loading = true.
            addSource(numberverificationStateLiveData1){state ->

                when (state) {
                    NumberVerificationViewState.HIDE_LATER_PRIVACY -> {
                        loading = false
                        verifiedBadgeVisible = false
                        postValue(
                            PinSentState(
                                "You will receive an SMS with verification PIN to",
                                false,
                                false,
                                loading = false,
                                verifiedBadgeVisible = false
                            )
                        )
                    }

                    NumberVerificationViewState.FIRST_TIME_REG_USER -> {
                        // This case and NUMBER_VERIFY_GAMIFICATION start the number check
                        // themselves. The result comes back through the first source as SendOtp
                        // loading, success or error states.
                        if (shouldSendOtp){
                            sendVerificationRequest()
                        }
                        // This is the only case that turns both loading and the badge on.
                        loading = true
                        verifiedBadgeVisible = true
                        postValue(
                            FirstTimeRegUserState(
                                titleText = "You will receive an SMS with verification PIN to",
                                loading = true
                            )
                        )


                    }

                    NumberVerificationViewState.VERIFY_NUMBER_AS_STOP_PAGE -> {
                        loading = false
                        verifiedBadgeVisible = false
                        postValue(
                            StopPageMessageState(
                                "All Matchbook.example profiles are 100% Verified. \nVerify your Mobile number to unhide your Profile.",
                                true,
                                false,
                                false,
                                false,
                                false
                            )
                        )
                    }

                    NumberVerificationViewState.USER_CLICKED_ON_VERIFY_PAGE -> {
                        loading = false
                        verifiedBadgeVisible = false
                        postValue(
                            NumberVerificationScreenStateText(
                                "Verifying mobile number makes your profile more credible and builds trust for your matches.",
                                true,
                                false,
                                false,
                                false,
                                false
                            )
                        )
                    }

                    // Posts the verified state directly, without sending any request.
                    NumberVerificationViewState.USER_CLICKED_ON_NUBERSETTING -> {
                        loading = false
                        verifiedBadgeVisible = false
                        postValue(VerifiedState(false, false, "Phone No. is Verified.", false, false, true, true, false))
                    }
                    NumberVerificationViewState.NUMBER_VERIFY_GAMIFICATION -> {
                        if (shouldSendOtp){
                            sendVerificationRequest()
                        }
                        loading = false
                        verifiedBadgeVisible = false
                        postValue(
                            GamificationState(
                                headingText = "You will receive an SMS with verification PIN to",
                                openPinPage = false,
                                emptyError = false,
                                showResend = false,
                                loading = false,
                                verifiedBadgeVisible = false
                            )
                        )

                    }
                    else -> {}
                }
                // Runs after every page state, including values with no branch. Once any page
                // state arrives, the automatic send in the two cases above stays off until
                // setShouldSendOtp(true).
                shouldSendOtp = false

            }
            postValue(InitialScreenState())
        }
    }

    /**
     * Trigger for the number check. Each posted model makes the switchMap call verifyMobileNumber
     * and move the mediator onto the new result, dropping the LiveData of the previous request.
     */
    private val requestModelLiveData = lazy {
        MutableLiveData<RequestDataModel>()
    }

    private val checkNumberLiveData: Lazy<LiveData<Resource<Boolean>>> = lazy {
        requestModelLiveData1.switchMap {
            logicCases.verifyMobileNumber(it)
        }
    }

    private val verifyRequestLiveData = lazy {
        MutableLiveData<RequestDataModel>()
    }

    private val sendOtpLiveData: Lazy<LiveData<Resource<Boolean>>> = lazy {
        verifyRequestLiveData1.switchMap {
            logicCases.sendOtp(it)
        }
    }

    /**
     * Page case number; each posted value asks the use case for a NumberVerificationViewState.
     */
    private val caseTypeLiveData = lazy {
        MutableLiveData<Int>()
    }

    private val numberverificationStateLiveData: Lazy<LiveData<NumberVerificationViewState>> = lazy {
        caseTypeLiveData1.switchMap {
            logicCases.getViewStateForPage(it)
        }
    }

    private val verifyOtpRequestLiveData = lazy {
        MutableLiveData<VerifyOtpRequestDataModel>()
    }

    private val verifyOtpLiveData: Lazy<LiveData<Resource<Boolean>>> = lazy {
        verifyOtpRequestLiveData1.switchMap {
            logicCases.verifyOtp(it)
        }
    }

    /**
     * Request body for fetchRogOverview; its result reaches the profile source.
     */
    private val bodyLiveData = lazy {
        MutableLiveData<Map<String, String>>()
    }

    private val profileLiveData: Lazy<LiveData<Resource<ROGOverviewModel>>> = lazy {
        bodyLiveData1.switchMap {
            logicCases.fetchRogOverview(it)
        }
    }

    /**
     * These getters unwrap the lazy holders, so the first read of one builds its chain. Reading
     * viewStateLiveData1 builds all five sources and their triggers.
     */
    private val checkNumberLiveData1 get() = checkNumberLiveData.value
    private val sendOtpLiveData1 get() = sendOtpLiveData.value
    private val verifyOtpLiveData1 get() = verifyOtpLiveData.value
    private val viewStateLiveData1 get() = viewStateLiveData.value
    private val profileLiveData1 get() = profileLiveData.value
    private val requestModelLiveData1 get() = requestModelLiveData.value
    private val verifyRequestLiveData1 get() = verifyRequestLiveData.value
    private val verifyOtpRequestLiveData1 get() = verifyOtpRequestLiveData.value
    private val caseTypeLiveData1 get() = caseTypeLiveData.value
    private val numberverificationStateLiveData1 get() = numberverificationStateLiveData.value
    private val bodyLiveData1 get() = bodyLiveData.value

    /**
     * Returns the same mediator as getViewState, typed as MutableLiveData; both force the lazy
     * build.
     */
    fun getViewStateLiveData(): MutableLiveData<NumberVerificationScreenState> {
        return viewStateLiveData.value
    }

    fun getShouldSendOtp(): Boolean {
        return shouldSendOtp
    }

    /**
     * Passing true re-enables the automatic sendVerificationRequest on the next
     * FIRST_TIME_REG_USER or NUMBER_VERIFY_GAMIFICATION page state.
     */
    fun setShouldSendOtp(shouldSendOtp: Boolean) {
        this.shouldSendOtp = shouldSendOtp
    }

    override fun matchesStoredValue(countryCode: String?, mobileNumber: String?): Boolean {
        return logicCases.isValidMobileNumber(countryCode, mobileNumber)
    }
    /**
     * Requests are processed only while the view state has an active observer. The trigger keeps
     * the latest model, so a model posted while inactive is handled once observation resumes, and
     * several quick posts collapse to the last one.
     */
    override fun submitNumberRequest(requestDataModel: RequestDataModel) {
        requestModelLiveData1.postValue(requestDataModel)
    }

    override fun resetSession() {
        logicCases.clearAuthSession()
    }

    /**
     * Feeds the sendOtp chain, whose results become LoadingOtpState, SuccessOtpState or
     * ErrorOtpState.
     */
    override fun submitVerifyRequest(requestDataModel: RequestDataModel) {
        verifyRequestLiveData1.postValue(
            requestDataModel
        )
    }

    override fun getEnc(): String {
        return logicCases.getEnc()
    }

    override fun getRegLogger(): String {
        return logicCases.getRegLogger()
    }

    override fun getMobileNumber(): String {
        return logicCases.getMobileNumber()
    }

    override fun getMobileCountry(): String {
        return logicCases.getMobileCountry()
    }

    /**
     * Feeds the verifyOtp chain, whose results become LoadingVerifyState, SuccessVerifyState or
     * ErrorVerifyState.
     */
    override fun submitOtp(verifyOtpRequestDataModel: VerifyOtpRequestDataModel) {
        verifyOtpRequestLiveData1.postValue(verifyOtpRequestDataModel)
    }

    /**
     * Builds the request from the values last saved through setMobileStdCode, setMobileNumber and
     * setMobileCountry. The request is posted to the same trigger as submitNumberRequest, not to
     * the sendOtp trigger.
     */
    override fun sendVerificationRequest() {
        val requestDataModel = RequestDataModel(
            mobile_std_code = getMobileStdCode(),
            email = "",
            mobile_number = getMobileNumber(),
            mobile_country = getMobileCountry(),
        )
        requestModelLiveData1.postValue(requestDataModel)
    }


    /**
     * Same effect as setVerifiedBadgeVisible. The next page state overwrites it.
     */
    override fun updateVerifiedBadge(verifiedBadgeVisible: Boolean) {
        this.verifiedBadgeVisible = verifiedBadgeVisible
    }

    /**
     * Same effect as setLoading. The next handled page state overwrites it.
     */
    override fun updateLoading(loading: Boolean) {
        this.loading = loading
    }

    /**
     * Each case number makes the use case produce a page state, which the mediator turns into a
     * screen state and which also clears shouldSendOtp.
     */
    override fun submitCaseType(caseType: Int) {
        caseTypeLiveData1.postValue(caseType)
    }


    /**
     * Results reach the screen as ProfileLoadedState on success, or as DefaultVerificationState
     * otherwise.
     */
    override fun submitBody(body: Map<String, String>) {
        bodyLiveData1.postValue(body)
    }

    override fun getViewState(): LiveData<NumberVerificationScreenState> {
        return viewStateLiveData1
    }

    /**
     * Parsing is done entirely by the use case.
     */
    override fun splitCountryAndCode(combinedString: String): CountryAndCodeSeparated {
        return logicCases.parseCountryAndCode(combinedString)
    }

    override fun setMobileNumber(mobileNumber: String) {
        logicCases.saveMobileNumber(mobileNumber)
    }

    override fun setMobileStdCode(mobileStdCode: String) {
        logicCases.saveMobileStdCode(mobileStdCode)
    }

    override fun setMobileCountry(mobileCountry: String) {
        logicCases.saveMobileCountry(mobileCountry)
    }

    override fun setLoggerMobile(loggerMobile: String) {
        logicCases.saveLoggerMobile(loggerMobile)
    }

    override fun setAbcToken(abcToken: String) {
        logicCases.saveAbcToken(abcToken)
    }

    /**
     * Stores the given text through the use case; getMobileVerified reads a separate boolean from
     * isNumberVerified.
     */
    override fun setMobileVerified(verifiedText: String) {
        logicCases.saveVerifiedText(verifiedText)
    }


    override fun getMobileStdCode(): String {
        return logicCases.getMobileStdCode()
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    fun setVerifiedBadgeVisible(verifiedBadgeVisible: Boolean) {
        this.verifiedBadgeVisible = verifiedBadgeVisible
    }

    fun getLoading(): Boolean {
        return loading
    }

    fun getVerifiedBadgeVisible(): Boolean {
        return verifiedBadgeVisible
    }

    /**
     * Reads the use case's stored verification result, which is separate from the
     * verifiedBadgeVisible field.
     */
    override fun getMobileVerified(): Boolean {
        return logicCases.isNumberVerified()
    }


}
