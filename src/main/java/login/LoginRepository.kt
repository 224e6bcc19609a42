/*
 * Runs the login service's calls synchronously and turns each answer into a Resource. Password and
 * OTP calls carry the stored event reference unless the body already has one. activateProfile
 * stores the member login and token and tells SessionManager; clearSession removes both and logs
 * out. getMemberLogin prefers the stored login over the auth data that saveAuthData holds in
 * memory.
 */
package login

import app.session.AppLaunch
import app.session.SessionManager
import com.google.gson.Gson
import com.zalvara.android.data.network.models.AuthData
import com.zalvara.android.data.network.models.SendOtpForLoginModel
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.data.retrofitwrapper.Resource
import retrofit2.Call
import javax.inject.Inject
import javax.inject.Provider

/**
 * The login calls (blocking: callers keep them off the main thread) and what a login keeps: the
 * auth data of the last answer, the signed-in member (member login and token, the session the
 * app starts with), the login identifier and the event reference of a deep link.
 */
class LoginRepository @Inject constructor(
    private val api: LoginApi,
    private val preferenceUtil: PreferenceUtil,
    private val headers: Provider<Map<String, String>>
) {
    /**
     * Held in memory only; getMemberLogin falls back to it when no member login is stored.
     */
    private var authData: AuthData? = null

    /**
     * Google login sends the body as it is, without the event reference.
     */
    fun loginViaGmail(body: Map<String, String>): Resource<AuthData> = call(api.login(body))

    fun loginWithPassword(body: Map<String, String>): Resource<AuthData> {
        // Only a username holding '@' is kept as the login email; a mobile number is stored
        // through setLoginUserMobileNo.
        body["username"]?.let { if ('@' in it) preferenceUtil.setPreference(LOGIN_EMAIL, it) }
        return call(api.login(withEventRef(body)))
    }

    fun sendOtp(userName: String): Resource<SendOtpForLoginModel> = call(api.sendOtp(withEventRef(mapOf("username" to userName))))

    fun saveAuthData(authData: AuthData) {
        this.authData = authData
    }

    /** Signs the member in: the session the app starts with. */
    fun activateProfile(authData: AuthData) {
        preferenceUtil.setPreference(AppLaunch.MEMBER_LOGIN, authData.memberlogin.orEmpty())
        preferenceUtil.setPreference(AppLaunch.AUTOLOGIN_TOKEN, authData.accessToken.orEmpty())
        SessionManager.setMemberlogin(authData.memberlogin)
    }

    fun saveActiveProfile(authData: AuthData) = activateProfile(authData)

    /**
     * Gives an empty string when neither the preference nor the held auth data has a login.
     */
    fun getMemberLogin(): String = preferenceUtil.getPreference(AppLaunch.MEMBER_LOGIN) ?: authData?.memberlogin.orEmpty()

    fun getRequestHeaders(): Map<String, String> = headers.get()

    fun getAbcToken(): String? = preferenceUtil.getPreference(AppLaunch.AUTOLOGIN_TOKEN)

    fun clearSession() {
        preferenceUtil.removePreferences(AppLaunch.MEMBER_LOGIN)
        preferenceUtil.removePreferences(AppLaunch.AUTOLOGIN_TOKEN)
        SessionManager.logout()
    }

    fun getLoginUserMobileNo(): String? = preferenceUtil.getPreference(LOGIN_MOBILE)

    fun getLoginUserEmailId(): String? = preferenceUtil.getPreference(LOGIN_EMAIL)

    fun setLoginUserMobileNo(mobile: String) = preferenceUtil.setPreference(LOGIN_MOBILE, mobile)

    fun storeEventRef(eventRef: String) = preferenceUtil.setPreference(EVENT_REF, eventRef)

    private fun withEventRef(body: Map<String, String>): Map<String, String> =
        preferenceUtil.getPreference(EVENT_REF)?.takeIf { it.isNotBlank() && "evt_ref" !in body }
            ?.let { body + ("evt_ref" to it) } ?: body

    private fun <T> call(call: Call<LoginApi.Answer<T>>): Resource<T> = try {
        val response = call.execute()
        // A failed response has no body, so its error body is parsed as the same Answer shape to
        // reach the server's error.
        val answer = response.body()
            ?: response.errorBody()?.string()?.let { Gson().fromJson(it, LoginApi.Answer::class.java) }
        when {
            // Success needs both a 2xx response and data; a 2xx answer carrying only an error
            // falls to the next branch.
            response.isSuccessful && answer?.data != null -> Resource.success(answer.data as T)
            answer?.error != null -> Resource.unsuccessful(answer.error)
            else -> Resource.error("Something went wrong")
        }
    } catch (e: Exception) {
        // Network and parsing exceptions become an error with the exception's message.
        Resource.error(e.message)
    }

    companion object {
        const val LOGIN_MOBILE = "login_user_mobile"
        const val LOGIN_EMAIL = "login_user_email"
        const val EVENT_REF = "login_evt_ref"
    }
}
