/*
 * Maps login responses into LoginResult values for the view model. Gmail login goes through the
 * repository, and its status and error shortcode choose the result. Auth data is stored first,
 * then its nextAction string chooses the next screen, with a tracking event for each outcome.
 * Member login and headers come from the login repository, and refresh goes to the daily
 * recommendation repository.
 */
package app.di.achievement

import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.network.models.AuthData
import com.zalvara.android.model.daily_recommendation.DRRepo
import com.zalvara.android.utils.tracking.FirebaseTracking
import login.LoginRepository
import login.LoginResult

class LoginUseCaseImpl(
    private val repo: LoginRepository,
    private var drRepo: DRRepo
) : LoginUseCase {

    /**
     * Runs the repository call on the caller's thread. A SUCCESS without data yields a generic
     * snackbar, and so does any status other than ERROR, UNSUCCESSFUL or SUCCESS.
     */
    override fun loginViaGmail(body: Map<String, String>): LoginResult {
        val data = repo.loginViaGmail(body)
        return when (data.status) {
            Status.ERROR, Status.UNSUCCESSFUL -> buildErrorResult(
                data.errorModel?.message_shortcode,
                data.errorModel?.message
            )
            Status.SUCCESS -> if (data.data != null) {
                data.data.toString()
                loginSuccess(data.data)
            } else LoginResult.SnackbarMessage("Error")
            else -> LoginResult.SnackbarMessage("Error")
        }
    }

    override fun processLogin(authData: AuthData): LoginResult {
        // Auth data is saved before the branch, so it is stored even when the result is an error.
        // The event name embeds nextAction; for example, PROFILE_ACTIVE tracks
        // login_PROFILE_ACTIVE.
        repo.saveAuthData(authData)
        FirebaseTracking.trackEvent("login_${authData.nextAction}")
        return when (authData.nextAction) {
            "PROFILE_DEACTIVATED" -> LoginResult.DeactivatedProfile(
                authData.message?.header,
                authData.message?.text
            )
            "PROFILE_INCOMPLETE" -> {
                // A blank or missing URL gives nowhere to go, so it is tracked as
                // login_error_PROFILE_INCOMPLETE and shown as a snackbar.
                if (authData.nextActionUrl.isNullOrBlank()) {
                    FirebaseTracking.trackEvent("login_error_${authData.nextAction}")
                    LoginResult.SnackbarMessage("Error")
                } else {
                    LoginResult.IncompleteProfile(authData.nextActionUrl)
                }
            }
            "PROFILE_VERIFY" -> {
                if (authData.nextActionUrl.isNullOrBlank()) {
                    FirebaseTracking.trackEvent("login_error_${authData.nextAction}")
                    LoginResult.SnackbarMessage("Error")
                } else {
                    LoginResult.Error(authData.nextActionUrl, authData.accessToken)
                }
            }
            "PROFILE_UNDER_VERIFICATION" -> {
                LoginResult.ScreeningWait(
                    authData.message?.header,
                    authData.message?.text
                )
            }
            "PROFILE_ACTIVE" -> {
                // Only the active case activates the profile in the repository before reporting
                // Success.
                repo.activateProfile(authData)
                LoginResult.Success
            }
            else -> {
                FirebaseTracking.trackEvent("login_error_unknown")
                LoginResult.SnackbarMessage("Error")
            }
        }
    }

    fun loginSuccess(authData: AuthData): LoginResult {
        return LoginResult.Authenticated(authData)
    }

    fun buildErrorResult(shortcode: String?, message: String?): LoginResult {
        // A member-not-found shortcode becomes RegistrationSuccess carrying the server message.
        // Any other unlisted shortcode, or null, passes the server message straight to a snackbar.
        return when (shortcode) {
            "member_not_found_with_email", "member_not_found_with_gmail" ->
                LoginResult.RegistrationSuccess(message)
            "email_not_matched", "invalid_google_token" ->
                LoginResult.SnackbarMessage("Something went wrong!")
            else -> LoginResult.SnackbarMessage(message)
        }
    }

    override fun getMemberLogin(): String {
        return repo.getMemberLogin()
    }

    override fun getRequestHeaders(): Map<String, String> {
        return repo.getRequestHeaders()
    }

    override fun refresh() {
        drRepo.refresh()
    }
}
