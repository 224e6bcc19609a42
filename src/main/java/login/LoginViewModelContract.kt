/*
 * The login screen's calls into its view model: field changes, OTP and password login, and the
 * session and deep-link helpers. Calls returning nothing post their outcome as a LoginResult to
 * the value from getUiState, which the screen observes.
 */
package login

import app.di.retrofit.MutableLiveValue
import com.zalvara.android.tracking.LOGIN_SCREEN_EVENTS

/** What the login screen asks of its view model; every outcome comes back through getUiState. */
interface LoginViewModelContract {
    fun onEmailChanged(email: String)
    fun onMobileChanged(mobile: String)
    fun onPasswordChanged(password: String)
    fun onLoginIdentifierRequested()
    fun setLoginUserMobileNo(mobile: String)
    fun clearSession()
    fun sendOtp(userName: String)
    fun login(body: Map<String, String>)
    fun isValidLoginInput(input: String): Boolean
    fun trackScreenEvent(event: LOGIN_SCREEN_EVENTS)
    fun parseResetPasswordLink(link: String?): String?
    fun parseDeepLink(link: String?): String?
    fun getRequestHeaders(): Map<String, String>
    fun getAbcToken(): String?
    fun getUiState(): MutableLiveValue<LoginResult>
}
