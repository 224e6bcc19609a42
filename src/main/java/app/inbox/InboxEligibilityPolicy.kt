/*
 * Contract for deciding whether something is eligible for the inbox from a profile type and
 * profile ids, either of which may be null.
 */
package app.inbox

import com.zalvara.android.ui.matches.revamp.data.InboxProfileId
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

interface InboxEligibilityPolicy {
    fun isEligible(profileTypeConstants: ProfileTypeConstants?, profileIds: List<InboxProfileId>?): Boolean
}
