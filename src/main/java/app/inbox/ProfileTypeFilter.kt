/*
 * Sorts profile types into inbox and non-inbox.
 */
package app.inbox

import javax.inject.Inject
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

class ProfileTypeFilter @Inject constructor() {
    fun isInboxType(profileTypeConstants: ProfileTypeConstants): Boolean {
        return when (profileTypeConstants) {
            // Only the received, sent and deleted inbox types count; every other value returns
            // false.
            ProfileTypeConstants.received_inbox, ProfileTypeConstants.sent_inbox, ProfileTypeConstants.deleted_inbox -> true
            else -> false
        }
    }

}
