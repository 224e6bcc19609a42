/*
 * Turns login repository responses into LoginResult values and parses reset-password and deep
 * links. sendOtp and loginWithPassword call the repository synchronously. They route success data
 * through toOtpSentState or handleAuthSuccess and error statuses through mapErrorToState, so each
 * outcome reaches the caller as one LoginResult. Link parsing works on raw strings: it checks the
 * scheme, cuts a path after "dl?" or "go=", URL-decodes it, and reads the evt_ref or id value
 * through queryToMap. The other members read or write session data on the repository or delegate
 * to the injected validators.
 */
package login

import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.network.models.AuthData
import com.zalvara.android.data.network.models.SendOtpForLoginModel
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.utils.ZalvaraUtils
import com.zalvara.android.utils.tracking.FirebaseTracking
import email.settings.dialog.EmailValidator
import so.ErrorMessages
import so.MobileNoValidator
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

class LoginLogicImpl(
    private val repo: LoginRepository,
    private val emailValidator: EmailValidator,
    private val mobileNoValidator: MobileNoValidator,
    private val detectInputType: ErrorMessages
) : LoginLogic {

    // ----- Resource mapping helpers -----

    fun mapErrorToState(shortcode: String?, errMsg: String?): LoginResult =
        when (shortcode) {
            "invalid_password" -> LoginResult.InvalidPassword(errMsg)
            "email_not_matched", "invalid_google_token" -> LoginResult.SnackbarMessage(null)

            "invalid_otp", "invalid_otp_req", "otp_expired" ->
                LoginResult.InvalidOtp(errMsg)

            "member_not_found_with_email",
            "member_not_found_with_gmail" ->
                LoginResult.RegistrationSuccess(errMsg, shortcode == "member_not_found_with_gmail")

            "member_not_found_with_mobile" ->
                LoginResult.MemberNotFoundWithMobile(errMsg)

            "otp_resend_limit_exceeded" ->
                LoginResult.OtpResendLimitExceeded(errMsg)

            "mobile_not_verified" ->
                LoginResult.MobileNotVerified(errMsg)

            "deactivated_member_mobile",
            "deactivated_member_email" ->
                LoginResult.DeactivatedMember(errMsg)

            "otp_failure_exceeded" ->
                LoginResult.OtpFailureExceeded(errMsg)

            "multiple_members_found_mobile" ->
                LoginResult.MultipleMembersFound(errMsg)

            "otp_incomplete_member_email" ->
                LoginResult.OtpIncompleteMemberEmail(errMsg)

            else -> LoginResult.SnackbarMessage(errMsg)
        }

    /**
     * Called only with non-null data from a SUCCESS response; nextAction picks the branch, and
     * each branch that cannot proceed returns SnackbarMessage("Error").
     */
    fun handleAuthSuccess(at: AuthData): LoginResult {
        // Auth data is stored before any branch, so it is saved even when the result is a
        // deactivated, screening or error state.
        repo.saveAuthData(at)

        val nextAction = at.nextAction

        // A null nextAction is tracked as login_null and then falls to the unknown branch.
        FirebaseTracking.trackEvent("login_$nextAction")

        return when (nextAction) {
            "PROFILE_DEACTIVATED" -> {
                val reactivate = at.canReactivate
                // Only the exact value Y allows reactivation; null, empty or any other value shows
                // the deactivated header and text instead.
                if (!reactivate.isNullOrEmpty() && reactivate == "Y") {
                    LoginResult.DeactivatedCanReactivate(reactivate)
                } else {
                    LoginResult.DeactivatedProfile(at.message?.header, at.message?.text)
                }
            }
            "PROFILE_ACTIVE" -> {
                // Only the active case also saves the profile as active.
                repo.saveActiveProfile(at)
                LoginResult.Success
            }
            "PROFILE_UNDER_VERIFICATION" ->
                LoginResult.ScreeningWait(at.message?.header, at.message?.text)

            "PROFILE_INCOMPLETE" ->
                if (!at.nextActionUrl.isNullOrBlank()) LoginResult.IncompleteProfile(at.nextActionUrl)
                else {
                    // A missing or blank nextActionUrl cannot be opened, so it is tracked as
                    // login_error_PROFILE_INCOMPLETE and shown as a generic snackbar.
                    FirebaseTracking.trackEvent("login_error_${at.nextAction}")
                    LoginResult.SnackbarMessage("Error")
                }

            "PROFILE_VERIFY" -> if (!at.nextActionUrl.isNullOrBlank()) LoginResult.Error(at.nextActionUrl, at.accessToken)
            else {
                // Same fallback as the incomplete case; with a URL, the Error result carries both
                // the URL and the access token.
                FirebaseTracking.trackEvent("login_error_${at.nextAction}")
                LoginResult.SnackbarMessage("Error")
            }

            else -> {
                FirebaseTracking.trackEvent("login_error_unknown")
                LoginResult.SnackbarMessage("Error")
            }
        }
    }

    fun toOtpSentState(message: String?): LoginResult = LoginResult.OtpSent(message)

    // ----- Public API -----

    override fun sendOtp(userName: String): LoginResult {
        // Runs the request on the caller's thread; the view model calls this from an IO coroutine.
        val resource: Resource<SendOtpForLoginModel> = repo.sendOtp(userName)
        return when (resource.status) {
            // A SUCCESS with no body, or any status other than the three handled here, becomes the
            // generic message.
            Status.SUCCESS -> resource.data?.let { toOtpSentState(it.text_message) }
                ?: LoginResult.SnackbarMessage("Something went wrong")
            // mapErrorToState matches message_shortcode exactly, and a null or unknown code
            // becomes SnackbarMessage with the server message. email_not_matched and
            // invalid_google_token give SnackbarMessage(null) and drop that message. Both
            // member_not_found email codes give RegistrationSuccess, with its flag true only for
            // the gmail code.
            Status.ERROR,
            Status.UNSUCCESSFUL ->
                mapErrorToState(
                    resource.errorModel?.message_shortcode,
                    resource.errorModel?.message
                )
            else -> LoginResult.SnackbarMessage("Something went wrong")
        }
    }

    override fun loginWithPassword(body: Map<String, String>): LoginResult {
        val resource: Resource<AuthData> = repo.loginWithPassword(body)
        return when (resource.status) {
            // Same mapping as sendOtp, but success goes through handleAuthSuccess, which stores
            // the auth data.
            Status.SUCCESS -> resource.data?.let { handleAuthSuccess(it) }
                ?: LoginResult.SnackbarMessage("Error")
            Status.ERROR,
            Status.UNSUCCESSFUL ->
                mapErrorToState(
                    resource.errorModel?.message_shortcode,
                    resource.errorModel?.message
                )
            else -> LoginResult.SnackbarMessage("Error")
        }
    }

    /**
     * link.toString() turns a null link into the text "null", which lacks the reset path, so the
     * result is null.
     */
    override fun parseResetPasswordLink(link: String?): String? =
        extractResetPasswordId(link.toString())

    private fun extractResetPasswordId(resetPasswordLink: String?): String? {
        if (resetPasswordLink?.contains("user/password-reset") == true) {
            // Everything from the first "id" onward is kept and then decoded.
            val index = resetPasswordLink.indexOf("id")
            val substring = resetPasswordLink.substring(index)
            try {
                val urlDecoded = URLDecoder.decode(substring, "UTF-8")
                // If the decoded text has no '?', indexOf gives -1 and startQuery is 0, so the
                // whole text is read as the query.
                val startQuery = urlDecoded.indexOf('?') + 1
                val queryString = urlDecoded.substring(startQuery)
                val paramMap = ZalvaraUtils.queryToMap(queryString)
                return paramMap["id"]
            } catch (e: UnsupportedEncodingException) {
                // An unsupported charset only prints the trace and falls through to return null.
                e.printStackTrace()
            }
        }
        return null
    }

    override fun parseDeepLink(link: String?): String? {
        val scheme = extractScheme(link.toString())
        // Only links whose text before "://" equals the scheme literal, ignoring case, are parsed.
        // A null link becomes "null", whose scheme does not match, so it returns null.
        return if ("shaadiapp".equals(scheme, ignoreCase = true))
        // Handle evt_ref deep link ONLY
            handleEvtRefDeepLink(link)
        else null
    }

    override fun getRequestHeaders(): Map<String, String> = repo.getRequestHeaders()

    override fun getMemberLogin(): String? = repo.getMemberLogin()

    override fun getAbcToken(): String? = repo.getAbcToken()

    override fun clearSession() {
        repo.clearSession()
    }

    /**
     * Uses isValid of the object held as detectInputType.
     */
    override fun isValidLoginInput(input: String): Boolean = detectInputType.isValid(input)

    /**
     * Prefers the stored mobile number; a null or blank one falls back to the email id, which may
     * itself be null.
     */
    override fun getLoginUserIdentifier(): String? {
        val loginUserMobileNo = repo.getLoginUserMobileNo()
        return if (loginUserMobileNo.isNullOrBlank()) {
            repo.getLoginUserEmailId()
        } else {
            loginUserMobileNo
        }
    }

    override fun isValidEmail(email: String): Boolean = emailValidator.isValid(email)

    override fun isValidMobile(mobile: String): Boolean = mobileNoValidator.isValid(mobile)

    /**
     * Only length is checked: "abc" fails and "abcd" passes.
     */
    override fun isPasswordValid(password: String): Boolean = password.length >= 4

    override fun setLoginUserMobileNo(mobile: String) =
        repo.setLoginUserMobileNo(mobile)

    // Returns the evt_ref value of a deep link and stores it in the repository
    private fun handleEvtRefDeepLink(url: String?): String? {
        val path = extractDeepLinkPath(url)
        if (path != null && path.contains("evt_ref")) {
            // Find "evt_ref" in the path and decode from there
            val evtSegment = path.substring(path.indexOf("evt_ref"))
            try {
                // The path was already decoded once in extractDeepLinkPath and this segment is
                // decoded again, so a value encoded twice ends up fully decoded.
                val decoded = URLDecoder.decode(evtSegment, "UTF-8")
                val eventRef = extractEvtRef(decoded)
                // The value is stored only when found; a null is still returned to the caller.
                if (eventRef != null) {
                    saveEventRef(eventRef)
                }
                return eventRef
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
        }
        return null
    }

    // Reads the evt_ref query parameter
    private fun extractEvtRef(url: String): String? {
        // For "page?evt_ref=abc" only "evt_ref=abc" goes to queryToMap; text with no '?' gives
        // index -1 + 1 = 0 and is passed whole.
        val queryString = url.substring(url.indexOf('?') + 1)
        val paramMap = ZalvaraUtils.queryToMap(queryString)
        return paramMap["evt_ref"]
    }

    private fun extractDeepLinkPath(deepLinkUrl: String?): String? {
        var path: String? = null
        if (deepLinkUrl != null) {
            path = deepLinkUrl.substring(deepLinkUrl.indexOf("dl?") + "dl?".length)
        }
        // A "go=" anywhere in the link replaces the dl? result with the go value.
        if (deepLinkUrl != null && deepLinkUrl.contains("go=")) {
            path = extractGoParam(deepLinkUrl)
        }
        // Decoding is skipped only for an empty path.
        if (path != null && !path.equals("", ignoreCase = true)) {
            try {
                path = URLDecoder.decode(path, "UTF-8")
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
        }
        return path
    }

    private fun extractGoParam(url: String): String {
        val prefix = "go"
        // skips "go="
        val startIndex = url.indexOf(prefix) + 3
        return url.substring(startIndex)
    }

    private fun saveEventRef(eventRef: String) = repo.storeEventRef(eventRef)

    private fun extractScheme(url: String): String {
        // split always yields at least one element, so the default is used only when the text
        // before "://" is blank, as for an empty link or one starting with "://".
        val scheme = url.split("://")
        return if (scheme.isNotEmpty() && !scheme[0].isBlank()) scheme[0]
        else "shaadiapp" // <--- default scheme
    }
}
