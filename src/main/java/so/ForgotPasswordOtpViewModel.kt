/*
 * The first forgot-password step. Input checks and the send-OTP outcome all go into one LiveData
 * of SendOtpState, so a later validation replaces an OTP result and vice versa. getGuestToken runs
 * the repository call on the network executor and reports nothing here. sendOtp calls the
 * repository off the main thread and sets Loading(false) and then the outcome back on the main
 * thread.
 */
package so

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.forgotpassword.otp.ForgotPasswordOtpRepo
import com.melvozo.helpers.arch.Status
import email.settings.dialog.EmailValidator
import executors.AppExecutors
import javax.inject.Inject

/** Forgot password, step 1: the email or mobile the OTP goes to. */
interface ForgotPasswordPreOtpViewModel {
    fun getGuestToken()
    fun getViewState(): LiveData<SendOtpState>?
    fun isMobileNumber(input: String): Boolean
    fun validateMobileNumber(input: String)
    fun validateEmail(input: String)
    fun sendOtp(input: String)
}

class ForgotPasswordOtpViewModel @Inject constructor(
    private val repo: ForgotPasswordOtpRepo,
    private val executors: AppExecutors,
    private val mobileNoValidator: MobileNoValidator,
    private val emailValidator: EmailValidator
) : ViewModel(), ForgotPasswordPreOtpViewModel {

    private val viewState = MutableLiveData<SendOtpState>()

    override fun getGuestToken() {
        executors.networkIO().execute { repo.getGuestToken() }
    }

    override fun getViewState(): LiveData<SendOtpState> = viewState

    /**
     * Checks characters only: after trimming and removing one leading "+", every char must be a
     * digit. "+12345" gives true, "12 34" gives false, and "" gives true because all on an empty
     * string is true.
     */
    override fun isMobileNumber(input: String): Boolean = input.trim().removePrefix("+").all { it.isDigit() }

    override fun validateMobileNumber(input: String) {
        viewState.value = SendOtpState.MobileValidated(mobileNoValidator.isValid(input))
    }

    override fun validateEmail(input: String) {
        viewState.value = SendOtpState.EmailValidated(emailValidator.isValid(input))
    }

    override fun sendOtp(input: String) {
        // setValue, so sendOtp must be called on the main thread.
        viewState.value = SendOtpState.Loading(true)
        executors.networkIO().execute {
            val resource = repo.fetchSendOtp(input)
            executors.mainThread().execute {
                viewState.value = SendOtpState.Loading(false)
                // The short code falls back to "" when errorModel or its shortcode is null. A
                // SUCCESS with null data also goes to ServerError.
                viewState.value = if (resource.status == Status.SUCCESS && resource.data != null) SendOtpState.OtpSent(resource.data)
                else SendOtpState.ServerError(resource.message, resource.errorModel?.message_shortcode ?: "")
            }
        }
    }
}
