/*
 * Login view model contract: login calls take auth data or a Gmail body, and their outcomes arrive
 * through the LiveData from getLoginResult.
 */
package app.di.achievement

import androidx.lifecycle.LiveData
import com.zalvara.android.data.network.models.AuthData
import com.zalvara.android.tracking.LoginFromHomescreenEvent
import login.LoginResult

interface LoginViewModelContract {
    fun trackHomescreenLogin(event: LoginFromHomescreenEvent)
    fun login(authData: AuthData)
    fun loginViaGmail(body: Map<String, String>)
    fun getLoginResult(): LiveData<LoginResult>
    fun getRequestHeaders(): Map<String, String>
    fun refresh()
}
