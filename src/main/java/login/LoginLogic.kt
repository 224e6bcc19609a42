package login

/** The login screen's rules: input checks, the login and OTP calls, and the links it opens with. */
interface LoginLogic {
    fun sendOtp(userName: String): LoginResult
    fun loginWithPassword(body: Map<String, String>): LoginResult
    fun parseResetPasswordLink(link: String?): String?
    fun parseDeepLink(link: String?): String?
    fun getRequestHeaders(): Map<String, String>
    fun getMemberLogin(): String?
    fun getAbcToken(): String?
    fun clearSession()
    fun isValidLoginInput(input: String): Boolean
    fun getLoginUserIdentifier(): String?
    fun isValidEmail(email: String): Boolean
    fun isValidMobile(mobile: String): Boolean
    fun isPasswordValid(password: String): Boolean
    fun setLoginUserMobileNo(mobile: String)
}
