/*
 * Asks the account repository to unhide the member and, only on success, clears the stored hidden
 * status and broadcasts the change.
 */
package member.unhide

import app.account.AccountDeleteRepo
import app.di.core.BroadcastEvent
import app.di.core.GlobalBroadcast
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.data.retrofitwrapper.Resource

class UnhideMember(
    private val accountDeleteRepo: AccountDeleteRepo,
    private val preferenceUtil: PreferenceUtil,
    private val globalBroadcast: GlobalBroadcast
) : UnhideMemberUseCase{

    override suspend fun invoke(): Resource<Void> {

        val resource = accountDeleteRepo.unhideMember()
        if (resource.status == Status.SUCCESS) {
            // The preference is written before the broadcast, so it already holds the empty string
            // when listeners are notified.
            preferenceUtil.setPreference("hidden_status", "")
            globalBroadcast.broadcast(BroadcastEvent(false))
        }

        // Runs on success and on failure alike, so the caller always gets the status as a
        // Resource<Void> with no payload.
        return resource.passWithoutData()
    }

}
