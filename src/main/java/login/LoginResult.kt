/*
 * Sealed set of states the login screens render, from progress and input checks through sign-in to
 * each kind of server refusal. Classes built from nullable strings expose them as non-null, with
 * null turned into an empty string, so the screen needs no null checks. The message-carrying data
 * classes keep their message nullable.
 */
package login

import com.zalvara.android.data.network.models.AuthData

/**
 * What the login screens show next: progress, the input checks, an outcome of a login or an OTP
 * request, or the server's error as a message.
 */
sealed class LoginResult {
    data class Loading(val mProgress: Boolean, val isPasswordLogin: Boolean = false) : LoginResult()
    data class Initial(val identifier: String?) : LoginResult()
    data class ValidEmail(val isValid: Boolean) : LoginResult()
    data class ValidMobile(val isValid: Boolean) : LoginResult()
    data class ValidPassword(val isValid: Boolean) : LoginResult()
    object Success : LoginResult()
    data class Authenticated(val authData: AuthData) : LoginResult()
    /**
     * A plain class, so two Errors with the same values are still unequal. Error(null, "t") has
     * rogUrl "" and accessToken "t".
     */
    class Error(rogUrl: String?, accessToken: String?) : LoginResult() {
        val rogUrl: String = rogUrl.orEmpty()
        val accessToken: String = accessToken.orEmpty()
    }
    class IncompleteProfile(redirectUrl: String?) : LoginResult() {
        val redirectUrl: String = redirectUrl.orEmpty()
    }
    class ScreeningWait(statusHeader: String?, statusMessage: String?) : LoginResult() {
        val statusHeader: String = statusHeader.orEmpty()
        val statusMessage: String = statusMessage.orEmpty()
    }
    class DeactivatedProfile(title: String?, message: String?) : LoginResult() {
        val title: String = title.orEmpty()
        val message: String = message.orEmpty()
    }
    data class DeactivatedCanReactivate(val canReactivate: String) : LoginResult()
    /**
     * viaGmail defaults to false, so a non-Google registration can omit it.
     */
    class RegistrationSuccess(registrationData: String?, val viaGmail: Boolean = false) : LoginResult() {
        val registrationData: String = registrationData.orEmpty()
    }
    data class SnackbarMessage(val message: String?) : LoginResult()
    data class UnsupportedVersion(val forced: Boolean) : LoginResult()
    data class GenericError(val canRetry: Boolean) : LoginResult()
    data class OtpSent(val message: String?) : LoginResult()
    data class InvalidPassword(val message: String?) : LoginResult()
    data class InvalidOtp(val message: String?) : LoginResult()
    data class MemberNotFoundWithMobile(val message: String?) : LoginResult()
    data class OtpResendLimitExceeded(val message: String?) : LoginResult()
    data class MobileNotVerified(val message: String?) : LoginResult()
    data class DeactivatedMember(val message: String?) : LoginResult()
    data class OtpFailureExceeded(val message: String?) : LoginResult()
    data class MultipleMembersFound(val message: String?) : LoginResult()
    data class OtpIncompleteMemberEmail(val message: String?) : LoginResult()
}
