package app.account

import app.session.AppLaunch
import app.tracking3.TrackerManager
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.network.soa_api.account_delete.AccountDeleteAPI
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.ui.account_deletion.repo.network.model.AccountDeleteDataModel
import session.SessionRepository
import javax.inject.Inject

/**
 * Deleting and hiding the signed-in member's profile (the delete-account screens): a deletion is
 * tracked and ends the member's session; a hide is kept as the member's hidden status. Call the
 * suspending members off the main thread.
 */
class DeleteResult @Inject constructor(
    private val trackerManager: TrackerManager,
    private val sessionRepository: SessionRepository,
    private val preferenceHelper: AppPreferenceHelper,
    private val api: AccountDeleteAPI
) {
    private val memberLogin get() = preferenceHelper.getPreference(AppLaunch.MEMBER_LOGIN).orEmpty()

    /** Deletes the profile for [reason]; [details] carry the remarks and story fields. */
    suspend fun deleteProfile(reason: String, details: Map<String, Any>): Resource<AccountDeleteDataModel> {
        val resource = api.deleteProfile(memberLogin, details + ("reason" to reason))
        if (resource.status == Status.SUCCESS) {
            trackerManager.dispatch(mapOf("event_type" to "profile_deleted", "reason" to reason))
            sessionRepository.clearAuthSession()
        }
        return resource.modifyData(resource.data?.data)
    }

    /** Hides the profile for [days] days; on success the hidden status is kept as [label]. */
    suspend fun hideProfile(days: Int, label: String): Resource<Void> {
        val resource = api.hideProfile(memberLogin, days)
        if (resource.status == Status.SUCCESS) preferenceHelper.setPreference("hidden_status", label)
        return resource
    }

    /** Sends the success story of a member already deleted, with the token the deletion gave. */
    suspend fun submitStory(delProfileToken: String, story: Map<String, Any>): Resource<Void> =
        api.submitStory(delProfileToken, story)

    suspend fun stopSalesCalls(): Resource<Void> = api.stopSalesCalls(memberLogin)
}
