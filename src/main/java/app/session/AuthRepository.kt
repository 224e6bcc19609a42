package app.session

import com.zalvara.android.data.preference.PreferenceUtil
import javax.inject.Inject
import session.SessionRepository

/** The member's signed-in session as the preferences keep it (member login and autologin token). */
class AuthRepository @Inject constructor(private val preferenceUtil: PreferenceUtil) : SessionRepository {

    /** Ends the session: the stored login and token go, and the session manager logs out. */
    override fun clearAuthSession() {
        preferenceUtil.removePreferences(AppLaunch.MEMBER_LOGIN)
        preferenceUtil.removePreferences(AppLaunch.AUTOLOGIN_TOKEN)
        SessionManager.logout()
    }
}
