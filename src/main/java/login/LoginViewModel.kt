/*
 * Exposes login to the UI through one observable uiState that carries validation flags, loading
 * flags and final LoginResult values. Network calls run off the main thread: sendOtp uses a
 * viewModelScope IO coroutine and login uses the background executor. Their results are posted
 * back through the main-thread executor before being written. Each result write is preceded by
 * Loading(false), and a Success login also sends a tracking event on the background executor. The
 * other methods delegate straight to LoginLogic.
 */
package login

import javax.inject.Inject
import executors.AppExecutors
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvara.android.tracking.LOGIN_SCREEN_EVENTS
import app.di.achievement.LoginTrackingSnowplow
import app.di.achievement.ScreenEvent
import app.tracking.TrackLogin
import app.tracking.TrackingService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.di.retrofit.MutableLiveValue

class LoginViewModel @Inject constructor(
    private val loginLogic: LoginLogic,
    private val falconLogic: TrackingService,
    private val executors: AppExecutors,
    private val loginTrackingSnowplow: LoginTrackingSnowplow
) : ViewModel(), LoginViewModelContract {

    /**
     * Shared by every flow; the view reads it through getUiState.
     */
    private val uiState = MutableLiveValue<LoginResult>()

    // --- internal helpers ---
    private fun clearSessionAsync() =
        loginLogic.clearSession()

    private fun executeFalconLogin() {
        // The event is sent synchronously, so this runs only on the background executor through
        // startFalconLogin.
        val payload = TrackLogin("")
        falconLogic.sendEventSync(payload)
    }

    private fun applyState(result: LoginResult) {
        // Loading(false) is written before the result so the spinner started by sendOtp or login
        // is cleared before the outcome is applied.
        uiState.value = LoginResult.Loading(false)
        uiState.value = result
    }

    private fun applyLoginResult(result: LoginResult) {
        // Stop any loading spinners
        uiState.value = LoginResult.Loading(false)

        // Push the result as-is
        uiState.value = result

        // Falcon tracking only on success
        if (result is LoginResult.Success) {
            startFalconLogin()
        }
    }

    /**
     * Results are computed on worker threads, so the uiState write is moved to the main thread.
     */
    private fun postResult(result: LoginResult) =
        executors.mainThread().execute { applyState(result) }

    private fun handleLoginResult(result: LoginResult) =
        executors.mainThread().execute { applyLoginResult(result) }

    // --- input validation ---
    override fun onEmailChanged(email: String) {
        // Written directly, so these input callbacks are expected on the main thread.
        uiState.value = LoginResult.ValidEmail(loginLogic.isValidEmail(email))
    }

    override fun onMobileChanged(mobile: String) {
        uiState.value = LoginResult.ValidMobile(loginLogic.isValidMobile(mobile))
    }

    override fun onPasswordChanged(password: String) {
        uiState.value = LoginResult.ValidPassword(loginLogic.isPasswordValid(password))
    }

    override fun onLoginIdentifierRequested() {
        uiState.value = LoginResult.Initial(loginLogic.getLoginUserIdentifier())
    }

    override fun setLoginUserMobileNo(mobile: String) =
        loginLogic.setLoginUserMobileNo(mobile)

    override fun clearSession() =
        executors.backgroundExecutor().execute { clearSessionAsync() }

    // --- network flows ---
    override fun sendOtp(userName : String) {
        // sendOtp sets the second Loading flag false, where login sets it true.
        uiState.value = LoginResult.Loading(true,false)
        // The coroutine belongs to viewModelScope and is cancelled when the view model is cleared;
        // login uses the executor and is not tied to that scope.
        viewModelScope.launch(Dispatchers.IO) {
            postResult(loginLogic.sendOtp(userName))
        }
    }

    private fun performLogin(body : Map<String, String>) =
        handleLoginResult(loginLogic.loginWithPassword( body ))

    override fun login( body : Map<String, String> ) {
        uiState.value = LoginResult.Loading(true,true)
        executors.backgroundExecutor().execute { performLogin( body ) }
    }

    private fun startFalconLogin() =
        executors.backgroundExecutor().execute { executeFalconLogin() }

    // --- simple delegations ---
    override fun isValidLoginInput(input: String): Boolean =
        loginLogic.isValidLoginInput(input)

    override fun trackScreenEvent(event: LOGIN_SCREEN_EVENTS) {
        loginTrackingSnowplow.track(
            ScreenEvent(loginLogic.getMemberLogin(), event.name).toPairs().toMap()
        )
    }

    override fun parseResetPasswordLink(link: String?): String? =
        loginLogic.parseResetPasswordLink(link)

    override fun parseDeepLink(link: String?): String? =
        loginLogic.parseDeepLink(link)

    override fun getRequestHeaders(): Map<String, String> =
        loginLogic.getRequestHeaders()

    override fun getAbcToken(): String? =
        loginLogic.getAbcToken()

    // --- observable state ---
    override fun getUiState(): MutableLiveValue<LoginResult> = uiState
}
