/*
 * The new-password step of forgot password. The view model checks password rules through
 * ResetLogic, and on submit it calls ResetLogic.resetPassword, which hands the request to
 * ResetApiRepository and on to ForgotPasswordApi together with the OtpSession's guest token and
 * username. That call runs on the network executor. Its outcome is set back on the main thread
 * into one LiveData as ResetPasswordResult: Loading(true), then Loading(false), then Success or
 * Error.
 */
package resetpassword

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.forgotpassword.otp.ForgotPasswordApi
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.network.forget_password.ResetPasswordResponse
import com.zalvara.android.data.retrofitwrapper.Resource
import executors.AppExecutors
import otpverification.OtpSession
import javax.inject.Inject

/** What the reset screen shows: loading, the service's error, the password changed. */
sealed class ResetPasswordResult {
    data class Loading(val isLoading: Boolean) : ResetPasswordResult()
    data class Error(val message: String?) : ResetPasswordResult()
    data class Success(val response: ResetPasswordResponse) : ResetPasswordResult()
}

/** Sets the new password, with the OTP the member verified. */
interface ResetRepository {
    fun resetPassword(otp: String, password: String): Resource<ResetPasswordResponse>
}

class ResetApiRepository @Inject constructor(private val api: ForgotPasswordApi, private val session: OtpSession) : ResetRepository {
    /**
     * The session's guestToken goes as its own argument; the username, otp and password go in the
     * map under those keys, and both are read from the session when the call is made.
     */
    override fun resetPassword(otp: String, password: String): Resource<ResetPasswordResponse> =
        ForgotPasswordApi.run(api.resetPassword(session.guestToken, mapOf("username" to session.username, "otp" to otp, "password" to password)))
}

/** The new password's rules. */
interface ResetLogic {
    fun isValidPassword(password: String): Boolean
    fun isPasswordMatch(password: String, confirmPassword: String): Boolean
    fun resetPassword(otp: String, password: String): Resource<ResetPasswordResponse>
}

/**
 * Keeps the password rules itself and passes the reset to the repository unchanged.
 * isValidPassword counts Kotlin chars only, so lengths 6 and 20 pass and 5 and 21 fail, whatever
 * the characters are.
 */
class ResetLogicImpl @Inject constructor(private val repository: ResetRepository) : ResetLogic {
    /** Six to twenty characters. */
    override fun isValidPassword(password: String): Boolean = password.length in 6..20

    /**
     * Exact, case-sensitive equality: "abc" and "ABC" do not match, and two empty strings do.
     */
    override fun isPasswordMatch(password: String, confirmPassword: String): Boolean = password == confirmPassword

    override fun resetPassword(otp: String, password: String): Resource<ResetPasswordResponse> = repository.resetPassword(otp, password)
}

/** Forgot password, step 3: the new password. */
interface ResetPasswordViewModel {
    fun isValidPassword(password: String): Boolean
    fun isPasswordMatch(password: String, confirmPassword: String): Boolean
    fun resetPassword(otp: String, password: String)
    fun resetPasswordState(): LiveData<ResetPasswordResult>?
}

class ResetPasswordViewModelImpl @Inject constructor(
    private val logic: ResetLogic,
    private val executors: AppExecutors
) : ViewModel(), ResetPasswordViewModel {

    private val state = MutableLiveData<ResetPasswordResult>()

    override fun isValidPassword(password: String): Boolean = logic.isValidPassword(password)

    override fun isPasswordMatch(password: String, confirmPassword: String): Boolean = logic.isPasswordMatch(password, confirmPassword)

    override fun resetPassword(otp: String, password: String) {
        // Uses setValue, so resetPassword must be called on the main thread.
        state.value = ResetPasswordResult.Loading(true)
        executors.networkIO().execute {
            val resource = logic.resetPassword(otp, password)
            executors.mainThread().execute {
                // Both values are set on the main thread in this order, so observers see loading
                // end before the outcome arrives.
                state.value = ResetPasswordResult.Loading(false)
                // Success needs both SUCCESS status and non-null data; a SUCCESS with null data
                // becomes Error with the resource's message, or the fallback text when that is
                // null.
                state.value = if (resource.status == Status.SUCCESS && resource.data != null) ResetPasswordResult.Success(resource.data)
                else ResetPasswordResult.Error(resource.message ?: "Something went wrong")
            }
        }
    }

    /**
     * Hands out the same mutable object typed as read-only LiveData.
     */
    override fun resetPasswordState(): LiveData<ResetPasswordResult> = state
}
