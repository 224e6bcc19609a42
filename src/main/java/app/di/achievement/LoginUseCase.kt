/*
 * Contract that turns auth data or a Gmail login body into a LoginResult, plus member-login,
 * header and refresh access.
 */
package app.di.achievement

import com.zalvara.android.data.network.models.AuthData
import login.LoginResult

interface LoginUseCase {
    fun processLogin(authData: AuthData): LoginResult
    fun loginViaGmail(body: Map<String, String>): LoginResult
    fun getMemberLogin(): String
    fun getRequestHeaders(): Map<String, String>
    fun refresh()
}
