package app.account

import app.session.AppLaunch
import com.zalvara.android.data.network.soa_api.account_delete.AccountDeleteAPI
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.data.retrofitwrapper.Resource
import javax.inject.Inject

/** The signed-in member's account: hiding and unhiding the profile. */
class AccountDeleteRepo @Inject constructor(
    private val api: AccountDeleteAPI,
    private val preferenceUtil: PreferenceUtil
) {
    /** Unhides the member's profile on the server; call it off the main thread. */
    suspend fun unhideMember(): Resource<Void> =
        api.unhideProfile(preferenceUtil.getPreference(AppLaunch.MEMBER_LOGIN).orEmpty())
}
