package app.inbox

import com.zalvara.android.ui.matches.revamp.data.InboxProfileId
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import javax.inject.Inject

/**
 * The quick inbox (the stack of received requests) is offered ahead of the received listing when
 * that listing has requests to go through.
 */
class QuickInboxEligibility @Inject constructor() : InboxEligibilityPolicy {

    override fun isEligible(profileTypeConstants: ProfileTypeConstants?, profileIds: List<InboxProfileId>?): Boolean =
        profileTypeConstants == ProfileTypeConstants.received_inbox && !profileIds.isNullOrEmpty()
}
