package app.session

import app.experiment2.ExperimentStore
import app.viewconfig.ViewConfigRepo
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.repo.auth.batch.IBatchApi
import javax.inject.Inject

/**
 * The start's session step: with a stored member (set at sign-in), one launch batch logs in with
 * the autologin token and brings the member's data, memberships, experiments and view config,
 * which are stored for the screens.
 */
class AppLaunch @Inject constructor(
    private val batchApi: IBatchApi,
    private val preferenceUtil: PreferenceUtil,
    private val renewFlagUpdater: RenewFlagUpdater,
    private val experimentStore: ExperimentStore,
    private val viewConfigRepo: ViewConfigRepo
) {
    /** Runs the launch batch on the calling thread; false when there is no session or it failed. */
    fun run(): Boolean {
        val memberlogin = preferenceUtil.getPreference(MEMBER_LOGIN).orEmpty().ifBlank { return false }
        val response = batchApi.launchBatch(memberlogin, preferenceUtil.getPreference(AUTOLOGIN_TOKEN), false)
        val launch = response.data?.data
        if (response.status != Status.SUCCESS || launch == null) return false
        SessionManager.setMemberlogin(launch.memberData.data?.firstOrNull()?.account?.memberlogin)
        SessionManager.onSessionCheck()
        renewFlagUpdater.updateRenewFlag(launch)
        launch.appData.data?.experiments?.let { experimentStore.setExperimentData(it) }
        viewConfigRepo.saveDocks(launch.viewConfig.data.orEmpty())
        return true
    }

    companion object {
        /** Preference keys of the signed-in member and the token that logs it in again. */
        const val MEMBER_LOGIN = "logger_memberlogin"
        const val AUTOLOGIN_TOKEN = "abc"
    }
}
