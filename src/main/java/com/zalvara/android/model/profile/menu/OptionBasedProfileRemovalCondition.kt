package com.zalvara.android.model.profile.menu

import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import javax.inject.Inject

/**
 * Whether a profile leaves the list it was in ([ProfileTypeConstants]) after a menu option
 * succeeds: blocking or reporting removes it from any list but the blocked one, hiding removes it
 * from any list but the ignored one, and unblocking removes it from the blocked list.
 */
class OptionBasedProfileRemovalCondition @Inject constructor() {

    operator fun invoke(profileType: ProfileTypeConstants, option: String): Boolean = when (option) {
        "block", "report" -> profileType != ProfileTypeConstants.blocked
        "dont_show_again" -> profileType != ProfileTypeConstants.ignored
        "unblock" -> profileType == ProfileTypeConstants.blocked
        else -> false
    }
}
