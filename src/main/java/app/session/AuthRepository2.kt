/*
 * Declares the login contract: login and logout results arrive as LiveData streams, while
 * checkAuth returns a Resource directly for a member login.
 */
package app.session

import androidx.lifecycle.LiveData
import com.zalvara.android.data.network.models.AuthCredentials
import com.zalvara.android.data.network.models.AuthData
import com.zalvara.android.data.retrofitwrapper.Resource

interface AuthRepository2 {
    fun observeLogin(): LiveData<Resource<Void>>
    fun checkAuth(memberlogin: String?): Resource<Void>
    fun login(credentials: AuthCredentials?)
    fun saveAuthData(authData: AuthData)
    fun clearAuthData()
    fun observeLogout():LiveData<Resource<Void>>
}
